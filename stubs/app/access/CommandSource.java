package app.access;

// Stand-in for media3's Player.isCommandAvailable as the settings list asks it.
public interface CommandSource {
    boolean hasCommand(int command);
}

package client;

import app.media.TaggedHolder;

// Stand-in for an HTTP client's settings as the merged TaggedCallback reads them: config.
public class ClientState {
    public TaggedHolder config;

    public ClientState(TaggedHolder config) {
        this.config = config;
    }
}

// Stand-in for Firebase's ComponentContainer: what a component factory is handed (no member is called).
package component;

public interface ComponentContainer {
}

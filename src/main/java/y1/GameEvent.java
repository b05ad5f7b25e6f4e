/*
 * fromId turns a native integer id into an event by indexing values(), so reordering the constants
 * changes which event each id means.
 */
package y1;

/**
 * The game's analytics events; the native id is the position in this list.
 */
public enum GameEvent {
    GAME_HINT_REQUEST;

    /**
     * The event with that id, or null when the id is unknown.
     */
    public static GameEvent fromId(int id) {
        GameEvent[] events = values();
        return id >= 0 && id < events.length ? events[id] : null;
    }
}

/*
 * Listener with two argument-free callbacks, onAnswered and counter.
 */
package app.client.api;

public interface Tracker {
    void onAnswered();

    void counter();
}

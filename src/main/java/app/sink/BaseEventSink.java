/*
 * Abstract base for event sinks that adds nothing to the EventSink contract.
 */
package app.sink;

public abstract class BaseEventSink implements EventSink {
}

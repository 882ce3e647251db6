package storage;

/**
 * Stand-in for the state storage of the billing client library, which no package registry
 * serves. The app only creates it.
 */
public class StateStore {
}

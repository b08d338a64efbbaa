package event;

/** A boost was bought or used; the match screen reloads its boost banner. */
public class BoostEvent {
}

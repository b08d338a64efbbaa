package event;

/**
 * The likes ("who likes me") tab was opened.
 */
public class WlmEvent {
}

package event;

/** The open chat's conversation is to be deleted and the chat closed. */
public class DeleteConversationEvent {
}

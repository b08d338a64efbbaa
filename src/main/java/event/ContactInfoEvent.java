package event;

/**
 * Posted when the server answers code 20110, with the notice text and the support email from its
 * items. Callers that built NoticeEvent(content, email) use this class.
 */
public class ContactInfoEvent {
    private final String content;
    private final String email;

    public ContactInfoEvent(String content, String email) {
        this.content = content;
        this.email = email;
    }

    public String getContent() {
        return content;
    }

    public String getEmail() {
        return email;
    }
}

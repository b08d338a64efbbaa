package event;

/**
 * A notice for the main screen. Built with (content, email) for an account notice from the
 * server, or with a type (2 = the user detail screen asks for the notification prompt).
 */
public class NoticeEvent {
    private String content;
    private String email;
    private int type;

    public NoticeEvent(String content, String email) {
        this.content = content;
        this.email = email;
    }

    public NoticeEvent(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public String getEmail() {
        return email;
    }

    public int getType() {
        return type;
    }
}

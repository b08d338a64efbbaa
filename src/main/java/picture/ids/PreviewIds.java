/*
 * Groups three public int constants that are inlined at compile time.
 */
package picture.ids;

public final class PreviewIds {

    public static final int previewPanelId = 2131363146;
    public static final int previewImageId = 2131363148;
    public static final int previewCaptionId = 2131363149;
}

/*
 * Callbacks for an input editor: text changes, save button state, saving indicator, tips, save
 * result and cancel.
 */
package passport.profile;

public interface EditNickSignView {
    void onInputChanged(String text);

    void updateSaveState();

    void onSaveResult(String error);

    void showSaving();                                                                              // 显示正在保存

    void hideSaving();

    void onTipShown(String tip);

    void onCancel();
}

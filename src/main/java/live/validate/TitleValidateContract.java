package live.validate;

import com.velreren.game.live.base.BaseView;

public interface TitleValidateContract extends BaseView {


    /**
     * Checks a live room title and reports the result through the view.
     */
    void validateTitle(String title);

    /** Drops the checks still on their way. */
    void unSubscribe();
}

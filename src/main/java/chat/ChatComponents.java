/*
 * Holds three message styles; create fills them with portrait, title and default styles, while the
 * implicit public constructor leaves all three null.
 */
package chat;

import chatstyle.DefaultMsgStyle;
import chatstyle.MsgStyle;
import chatstyle.PortraitMsgStyle;
import chatstyle.TitleMsgStyle;

public class ChatComponents {

    private MsgStyle primaryModule = null;
    private MsgStyle secondaryModule = null;
    private MsgStyle tertiaryModule = null;


    public static ChatComponents create() {
        ChatComponents components = new ChatComponents();

        components.primaryModule = new PortraitMsgStyle();
            components.secondaryModule = new TitleMsgStyle();

            components.tertiaryModule = new DefaultMsgStyle();
        return components;
    }

    public MsgStyle getPrimaryModule() {
            // A null field, as after plain construction, yields a new style on each call instead
            // of a stored one.
            return primaryModule == null ? new PortraitMsgStyle() : primaryModule;
    }

    public MsgStyle getSecondaryModule() {
            return secondaryModule == null ? new TitleMsgStyle() : secondaryModule;
    }

}

/*
 * Base page that validates a password and draws a three-bar strength meter with a text label.
 * Subclasses call initView once rootView is set, so the bars and the tips view exist before
 * setStrengthLevel writes to them. validatePassword returns the message of the first failing rule,
 * or null when all rules pass.
 */
package app.password;

import android.view.View;
import android.widget.TextView;

import app.passport.switchlogin.PingbackSender;

import org.velreren.android.video.ui.account.R;

import account.page.AccountBasePage;

import passport.auth.PasswordRules;

public abstract class PasswordStrengthPage extends AccountBasePage
{
    protected TextView tipsView;

    protected View strengthBar1;

    protected View strengthBar2;

    protected View strengthBar3;

    //验证密码是否有效
    protected String validatePassword(String pwd)
    {
        // Rules are checked in order, and only the first failure is reported, with one pingback.
        // For example, a 5-character password of valid characters fails the 8 to 20 length check
        // and is never tested for character types.
        if (!PasswordRules.hasValidChars(pwd))
        {
            //"密码包含无效字符，请重新输入"
            String tips = activity.getString(R.string.psdk_phone_my_account_reg_phone_pwd_invalid);
            PingbackSender.sendClick("psprt_mimabaohanwuxiaozifu", getStatisticsPage());
            return tips;
        }
        
        if (!PasswordRules.isLengthInRange(8, 20, pwd))
        {
            //"密码长度应为8至20个字符，请重新输入",
            String tips = activity.getString(R.string.psdk_phone_my_account_reg_phone_pwd_too_short);
            PingbackSender.sendClick("psprt_mimachangduyingweibadaoershigezifu", getStatisticsPage());
            return tips;
        }

        if (!PasswordRules.hasTwoCharTypes(pwd))
        {
            //密码应为字母+数字/字符中的两种
            String tips = activity.getString(R.string.psdk_phone_my_account_reg_phone_pwd_hint);
            PingbackSender.sendClick("psprt_mimayingweizimushuzizifuzhongdeliangzhong", getStatisticsPage());
            return tips;
        }

        // Null tells the caller that every rule passed.
        return null;
    }

    //设置密码强度
    protected void setStrengthLevel(int strengthLevel)
    {
        // The text label is always shown along with the bars.
        applyStrengthLevel(strengthLevel, true);
    }

    /**
     * Level n fills the first n bars with the normal drawable and leaves the rest plain; for
     * example, 2 fills bars 1 and 2. Values outside 0 to 3 change nothing, so the previous state
     * stays.
     */
    protected void applyStrengthLevel(int level, boolean show_text)
    {
        if (level == 0)
        {
            strengthBar1.setBackgroundResource(R.drawable.psdk_shape_pwd_strength);//0
            strengthBar2.setBackgroundResource(R.drawable.psdk_shape_pwd_strength);
            strengthBar3.setBackgroundResource(R.drawable.psdk_shape_pwd_strength);
            if (show_text)
            {
                tipsView.setText(R.string.psdk_phone_my_account_strenth0);
            }
        } else
        if (level == 1)
        {
            strengthBar1.setBackgroundResource(R.drawable.psdk_shape_pwd_strength_normal);
            strengthBar2.setBackgroundResource(R.drawable.psdk_shape_pwd_strength);//1
            strengthBar3.setBackgroundResource(R.drawable.psdk_shape_pwd_strength);
            if (show_text)
            {
                tipsView.setText(R.string.psdk_phone_my_account_strenth1);
            }
        } else
        if (level == 2)
        {
            strengthBar1.setBackgroundResource(R.drawable.psdk_shape_pwd_strength_normal);
            strengthBar2.setBackgroundResource(R.drawable.psdk_shape_pwd_strength_normal);
            strengthBar3.setBackgroundResource(R.drawable.psdk_shape_pwd_strength);//2
            if (show_text)
            {
                tipsView.setText(R.string.psdk_phone_my_account_strenth2);
            }
        } else
        if (level == 3)
        {
            strengthBar1.setBackgroundResource(R.drawable.psdk_shape_pwd_strength_normal);
            strengthBar2.setBackgroundResource(R.drawable.psdk_shape_pwd_strength_normal);
            strengthBar3.setBackgroundResource(R.drawable.psdk_shape_pwd_strength_normal);
            //3
            if (show_text)
            {
                tipsView.setText(R.string.psdk_phone_my_account_strenth3);
            }
        }
    }

    /**
     * Needs rootView assigned first. The subclass calls it from its bindViews.
     */
    public void initView()
    {
        tipsView = rootView.findViewById(R.id.tv_strength_tips);
        strengthBar1 = rootView.findViewById(R.id.view1);
        strengthBar2 = rootView.findViewById(R.id.view2);
        strengthBar3 = rootView.findViewById(R.id.view3);
    }
}

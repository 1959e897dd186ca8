/*
 * Wires each of six share buttons in the source view to onClickShareButton on the holder through
 * debouncing click listeners, and keeps the button views so unbind can detach those listeners and
 * drop every reference.
 */
package com.velreren.game.live.share;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.game.live.R;

public class GameShareViewHolder_ViewBinding implements Unbinder {

    private GameShareViewHolder target;

    /**
     * Each button field exists only so unbind can remove its listener.
     */
    private View wechatButton;

    private View timelineButton;

    private View qqButton;

    private View qzoneButton;

    private View weiboButton;

    private View copyLinkButton;

    public GameShareViewHolder_ViewBinding(GameShareViewHolder target, View source) {
        this.target = target;

        // A missing id fails with an error naming the bound method; all six buttons are required.
        wechatButton = Utils.findRequiredView(source,
                R.id.btn_share_wechat,
                "method 'onClickShareButton'");
        // The debouncing listener ignores a click that arrives before the previous click's
        // re-enable runs on the main thread. The flag is shared, so a fast double tap, even across
        // two share buttons, shares once.
        wechatButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The anonymous class uses the constructor's target parameter, not the field, so
                // clearing the field alone would not stop clicks; removing the listeners in unbind
                // is what stops them.
                target.onClickShareButton(view);
            }
        });
        timelineButton = Utils.findRequiredView(source,
                R.id.btn_share_timeline,
                "method 'onClickShareButton'");
        timelineButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickShareButton(view);
            }
        });
        qqButton = Utils.findRequiredView(source,
                R.id.btn_share_qq,
                "method 'onClickShareButton'");
        qqButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickShareButton(view);
            }
        });
        qzoneButton = Utils.findRequiredView(source,
                R.id.btn_share_qzone,
                "method 'onClickShareButton'");
        qzoneButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickShareButton(view);
            }
        });
        weiboButton = Utils.findRequiredView(source,
                R.id.btn_share_weibo,
                "method 'onClickShareButton'");
        weiboButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickShareButton(view);
            }
        });
        copyLinkButton = Utils.findRequiredView(source,
                R.id.btn_share_link,
                "method 'onClickShareButton'");
        copyLinkButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickShareButton(view);
            }
        });
    }

    @Override
    public void unbind() {
        // A null target means unbind already ran, so a second call throws before touching the
        // buttons.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Each listener is removed before its field is cleared, since the field is the only handle
        // on that button.
        wechatButton.setOnClickListener(null);
        wechatButton = null;
        timelineButton.setOnClickListener(null);
        timelineButton = null;
        qqButton.setOnClickListener(null);
        qqButton = null;
        qzoneButton.setOnClickListener(null);
        qzoneButton = null;
        weiboButton.setOnClickListener(null);
        weiboButton = null;
        copyLinkButton.setOnClickListener(null);
        copyLinkButton = null;
    }
}

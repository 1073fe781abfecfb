/*
 * Connects the settings fragment's views to its fields and routes clicks on eight views to
 * ESettingFragment.onClick. Each listener is a DebouncingOnClickListener, which ignores a repeat
 * click until the main thread has handled the first. A fast double tap therefore does not launch
 * two screens. Every clickable view is also kept in a private field, so unbind can remove its
 * listener as well as null the fragment's fields.
 */
package com.zennolio.usee.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennolio.usee.R;

public class ESettingFragment_ViewBinding<T extends ESettingFragment> implements Unbinder {
  protected T target;

  /**
   * These references exist only so unbind can detach each listener; for the auth and secret rows
   * they are the only references held at all.
   */
  private View eMineWalletView;
  private View eMineFeedbackView;
  private View eMinePrivacyView;
  private View eMineCleanView;
  private View eMineAboutView;
  private View eMineExitView;
  private View eMineAuthView;
  private View eMineSecretView;
  @UiThread
  public ESettingFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so the exception for a missing view
    // says what needed it.
    view = Utils.findRequiredView(source, R.id.e_mine_wallet, "field 'eMineWallet' and method 'onClick'");
    target.eMineWallet = Utils.castView(view, R.id.e_mine_wallet, "field 'eMineWallet'", TextView.class);
    eMineWalletView = view;
    // Forwards the debounced click to the fragment's shared handler, which switches on the view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.e_mine_feedback, "field 'eMineFeedback' and method 'onClick'");
    target.eMineFeedback = Utils.castView(view, R.id.e_mine_feedback, "field 'eMineFeedback'", TextView.class);
    eMineFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.e_mine_privacy, "field 'eMinePrivacy' and method 'onClick'");
    target.eMinePrivacy = Utils.castView(view, R.id.e_mine_privacy, "field 'eMinePrivacy'", TextView.class);
    eMinePrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.e_mine_clean, "field 'eMineClean' and method 'onClick'");
    target.eMineClean = Utils.castView(view, R.id.e_mine_clean, "field 'eMineClean'", TextView.class);
    eMineCleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.e_mine_about, "field 'eMineAbout' and method 'onClick'");
    target.eMineAbout = Utils.castView(view, R.id.e_mine_about, "field 'eMineAbout'", TextView.class);
    eMineAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.e_mine_exit, "field 'eMineExit' and method 'onClick'");
    target.eMineExit = Utils.castView(view, R.id.e_mine_exit, "field 'eMineExit'", Button.class);
    eMineExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // The auth and secret rows only need a click listener, so there is no cast and no field
    // assignment.
    view = Utils.findRequiredView(source, R.id.e_mine_auth, "method 'onClick'");
    eMineAuthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.e_mine_secret, "method 'onClick'");
    eMineSecretView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Clearing target at the end makes a second unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.eMineWallet = null;
    target.eMineFeedback = null;
    target.eMinePrivacy = null;
    target.eMineClean = null;
    target.eMineAbout = null;
    target.eMineExit = null;

    // Each listener is removed before its reference is dropped, so these views can no longer call
    // back into a fragment whose view has been destroyed.
    eMineWalletView.setOnClickListener(null);
    eMineWalletView = null;
    eMineFeedbackView.setOnClickListener(null);
    eMineFeedbackView = null;
    eMinePrivacyView.setOnClickListener(null);
    eMinePrivacyView = null;
    eMineCleanView.setOnClickListener(null);
    eMineCleanView = null;
    eMineAboutView.setOnClickListener(null);
    eMineAboutView = null;
    eMineExitView.setOnClickListener(null);
    eMineExitView = null;
    eMineAuthView.setOnClickListener(null);
    eMineAuthView = null;
    eMineSecretView.setOnClickListener(null);
    eMineSecretView = null;

    this.target = null;
  }
}

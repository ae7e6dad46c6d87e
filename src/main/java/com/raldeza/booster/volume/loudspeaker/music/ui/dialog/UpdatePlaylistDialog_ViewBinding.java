/*
 * Wires UpdatePlaylistDialog's name field, done button and cancel view under a layout root, and
 * removes those listeners in unbind. Text changes in the name field reach onInputPlaylistName,
 * done clicks reach done, and cancel clicks reach dismiss.
 */
package com.raldeza.booster.volume.loudspeaker.music.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldeza.booster.volume.loudspeaker.R;
import com.raldeza.booster.volume.loudspeaker.base.view.VerticalGradientTextView;

public class UpdatePlaylistDialog_ViewBinding implements Unbinder {
  private UpdatePlaylistDialog target;

  private View etNameView;
  private TextWatcher etNameTextWatcher;
  private View tvDoneView;
  private View tvCancelView;

  public UpdatePlaylistDialog_ViewBinding(final UpdatePlaylistDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.et_name, "field 'mEtName' and method 'onInputPlaylistName'");
    target.mEtName = Utils.castView(view, R.id.et_name, "field 'mEtName'", EditText.class);
    etNameView = view;
    // Only onTextChanged forwards; the other two methods exist because TextWatcher requires them.
    // The watcher is kept in a field because removeTextChangedListener needs the same instance.
    etNameTextWatcher = new TextWatcher() {
      @Override
      public final void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onInputPlaylistName(s);
      }

      @Override
      public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public final void afterTextChanged(Editable s) {

      }
    };
    ((TextView) view).addTextChangedListener(etNameTextWatcher);
    view = Utils.findRequiredView(source, R.id.tv_done, "field 'mTvDone' and method 'done'");
    target.mTvDone = Utils.castView(view, R.id.tv_done, "field 'mTvDone'", VerticalGradientTextView.class);
    tvDoneView = view;
    // Debounced like the other click bindings, so a rapid double tap on done runs done once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.done();
      }
    });

    tvCancelView = Utils.findRequiredView(source, R.id.tv_cancel, "method 'dismiss'");
    tvCancelView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.dismiss();
      }
    });
  }


  @Override
  public void unbind() {
    // A second unbind throws rather than failing on null references.
    if (this.target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    // The dialog's fields are cleared first, then the watcher and click listeners are detached
    // from the views held here.
    target.mEtName = null;
    target.mTvDone = null;

    ((TextView) this.etNameView).removeTextChangedListener(this.etNameTextWatcher);
    this.etNameTextWatcher = null;
    this.etNameView = null;
    this.tvDoneView.setOnClickListener(null);
    this.tvDoneView = null;
    this.tvCancelView.setOnClickListener(null);
    this.tvCancelView = null;

    this.target = null;
  }
}

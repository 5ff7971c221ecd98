/*
 * A modal network error dialog with cancel and reconnect actions. Each action dismisses the
 * dialog, records a click statistic and then calls the optional listener. Every show records a
 * display statistic.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.common.StatConstants;
import com.daltedex.module_idiomhero.crosswords.view.StrokeGradientColorFontTextView;
import com.daltedex.module_idiomhero.utils.TypefaceManager;

public class NetErrorDialog extends Dialog {
	private Context mContext;
	private NetErrorDialogListener mListener = null;

	/**
	 * Receives the button the player chose; with no listener set, clicks still dismiss and record.
	 */
	public interface NetErrorDialogListener {
		void onCancel();
		void onReconnect();
	}
	
	public void setOnListener(NetErrorDialogListener listener) {
		mListener = listener;
	}
	
	public NetErrorDialog(Context context) {
		super(context, R.style.dialog);
		mContext = context;
		initDialog();
	}
	
	private void initDialog() {
		View dialogview = LayoutInflater.from(mContext).inflate(R.layout.dialog_neterror, null);
		// Shared game typeface for the title; the two buttons use the gradient text style instead.
		Typeface typeface = TypefaceManager.getInstance().getGameTypeface();
		TextView title = dialogview.findViewById(R.id.neterr_dialog_title);
		title.setTypeface(typeface);

		StrokeGradientColorFontTextView cancelBtn = dialogview.findViewById(R.id.neterr_dialog_cancelbtn);
		cancelBtn.setFontTextColor(mContext.getResources().getColor(R.color.idiom_level_name_start), mContext.getResources().getColor(R.color.idiom_level_name_end));
		cancelBtn.setBorderColor(R.color.idiom_level_name_border);

		StrokeGradientColorFontTextView reconnectBtn = dialogview.findViewById(R.id.neterr_dialog_reconnectbtn);
		reconnectBtn.setFontTextColor(mContext.getResources().getColor(R.color.idiom_level_name_start), mContext.getResources().getColor(R.color.idiom_level_name_end));
		reconnectBtn.setBorderColor(R.color.idiom_level_name_border);

		// Clicks are taken on separate views from the styled texts set up above.
		dialogview.findViewById(R.id.neterr_dialog_cancelcon).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				StatRecorder.record(StatConstants.MATRIX_PATH, StatConstants.KEY_ERROR_DIALOG_CANCEL_CLICK, 1);
				if (mListener != null) {
					mListener.onCancel();
				}
			}
		});
		dialogview.findViewById(R.id.neterr_dialog_reconncon).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing before notifying means a listener that shows this dialog again or
				// opens another does so after this one has closed.
				dismiss();
				StatRecorder.record(StatConstants.MATRIX_PATH, StatConstants.KEY_ERROR_DIALOG_RECONN_CLICK, 1);
				if (mListener != null) {
					mListener.onReconnect();
				}
			}
		});
		setContentView(dialogview);
		// Back and outside touches do nothing, so the two click targets are the only ways out.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void show() {
		super.show();
		// Recorded after the superclass show, once per call.
		StatRecorder.record(StatConstants.MATRIX_PATH, StatConstants.KEY_ERROR_DIALOG_SHOW, 1);
	}
}

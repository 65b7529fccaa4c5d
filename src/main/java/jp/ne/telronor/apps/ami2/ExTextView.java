package jp.ne.telronor.apps.ami2;

import android.content.Context;
import android.text.InputFilter;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that breaks lines at the exact character that overflows the width rather than at word
 * boundaries, and wraps again whenever its bounds change.
 */
public class ExTextView extends AppCompatTextView {

	/**
	 * Unwrapped text; getText and length report this, not the filtered text with added newlines.
	 */
	private CharSequence mOrgText;
	private BufferType mOrgBufferType;

	public ExTextView(Context context) {
		super(context);
		setFilters(new InputFilter[] { new WrapTextViewFilter(this) });
	}

	public ExTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFilters(new InputFilter[] { new WrapTextViewFilter(this) });
	}

	public ExTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setFilters(new InputFilter[] { new WrapTextViewFilter(this) });
	}

	// Breaks the text into lines at the character where it would exceed the view's width.
	private class WrapTextViewFilter implements InputFilter {

		private final TextView view;

		public WrapTextViewFilter(final TextView view) {
			this.view = view;
		}

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {

			TextPaint paint = view.getPaint();

			// Before the first layout getWidth is 0, so this goes negative and every character
			// lands on its own line until onLayout sets the text again.
			int availableWidth = view.getWidth() - view.getCompoundPaddingLeft() - view.getCompoundPaddingRight() -1;

			SpannableStringBuilder builder = new SpannableStringBuilder();
			int spanBegin = start;

			for(int i = start; i < end; i++){

				// Width from spanBegin through character i. E.g. with 210px available, if 10
				// characters measure 200px and the 11th makes 215px, 10 stay on the line and the
				// 11th starts the next.
				final float wCurr = Layout.getDesiredWidth(source, spanBegin, i+1,paint);

				if(wCurr > availableWidth){
					builder.append(source.subSequence(spanBegin, i));
					builder.append("\n");
					spanBegin = i;

				} else if(source.charAt(i) == '\n'){
					builder.append(source.subSequence(spanBegin, i));
					spanBegin = i;

				}
			}

			if (spanBegin < end) {
				builder.append(source.subSequence(spanBegin, end));
			}

			return builder;
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Passing the original text through the filter again with the current width makes the
		// wrapping follow size changes; only a change, so the layout this requests settles.
		if (changed) setText(mOrgText, mOrgBufferType);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// Saved before super.setText so the filtered text with its added newlines never replaces
		// the original.
		mOrgText = text;
		mOrgBufferType = type;

		super.setText(text,type);
	}

	@Override
	public CharSequence getText() {
		return mOrgText;
	}

	@Override
	public int length() {
		return mOrgText.length();
	}
}

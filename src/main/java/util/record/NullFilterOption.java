/*
 * Supplies the filter option with no effect: one shared instance, NONE, creates a NullFilter and
 * takes its display name from a string resource.
 */
package util.record;

import android.content.Context;

import com.photoeditormaster.minebex.R;

public class NullFilterOption extends FilterOption {

	public static final FilterOption NONE = new NullFilterOption();

	private NullFilterOption() {
		super(0, 0);
	}

	@Override
	public Filter createFilter(Context context) {
		return new NullFilter(context);
	}

	@Override
	public String getDisplayName(Context context) {
		return context.getResources().getString(R.string.filter_null);
	}
}

/*
 * Editor screen for a text sticker: a hidden EditText feeds a non-interactive preview
 * TextStickerView, and a bottom bar switches between the keyboard, a font list, a text color
 * palette and a shadow panel. Palette and font taps, and the opacity and shadow seek bars, write
 * straight into the preview's style. On confirm with non-empty text, the preview is detached and
 * handed to PhotoVideoActivity.instance.updateTextSticker together with isNew and position, so the
 * same view becomes the live sticker; back discards it. An existing sticker passed to the
 * constructor only seeds the preview's text and style.
 */
package util.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.minebex.collage.CollageState;
import com.minebex.util.CircleView;
import com.photoeditormaster.minebex.R;
import com.roughike.bottombar.BottomBar;
import com.jalvomex.musicvideo.PhotoVideoActivity;

import util.utils.KeyboardUtils;

public class TextInputFragment extends Fragment implements SeekBar.OnSeekBarChangeListener, StickerView.StickerListener {
    private EditText editText;
    private RelativeLayout mainView;
    private TextStickerView stickerView;
    private boolean isNew;
    private int position;

    private GridView fontGrid;
    private View colorMenu;
    private View shadowMenu;
    private View barLayout;

    private SeekBar opacitySeek;
    private SeekBar shadowSeek;

    private TextStickerView existingSticker;
    private int index = 0;

    public TextInputFragment() {
    }

    /**
     * isNew is true only when no sticker is given; the no-argument constructor leaves it false and
     * existingSticker null.
     */
    @SuppressLint("ValidFragment")
    public TextInputFragment(TextStickerView sticker, int position) {
        existingSticker = sticker;

        if (sticker == null)
            isNew = true;

        this.position = position;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.pc_text, container, false);

        view.findViewById(R.id.check_ok).setOnClickListener(this::onConfirm);

        view.findViewById(R.id.back).setOnClickListener(this::onBack);

        fontGrid = view.findViewById(R.id.text_font_view);

        colorMenu = view.findViewById(R.id.text_menu_color);
        shadowMenu = view.findViewById(R.id.text_menu_shadow);

        GridView gv = view.findViewById(R.id.grid);

        // Each grid cell shows two colors, so half the palette length gives the column count.
        int n = CollageState.colorPalette.length / 2;

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        float density = metrics.density;
        int w = (int) (40 * density);
        int px = (int) (12 * density);

        // Each column takes 40 dp plus 12 dp spacing, so the grid is n * 52 dp wide; for example,
        // 20 colors give 10 columns and 520 dp. This one params object is shared by both color
        // grids.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (n * 52 * density), LinearLayout.LayoutParams.MATCH_PARENT);

        gv.setLayoutParams(lp);
        gv.setColumnWidth(w);
        gv.setHorizontalSpacing(px);
        gv.setStretchMode(GridView.NO_STRETCH);
        gv.setNumColumns(n);
        ColorGridAdapter ca = new ColorGridAdapter(getActivity(), CollageState.colorPalette, this::onColorPicked);
        gv.setAdapter(ca);

        gv = view.findViewById(R.id.shadow_grid);

        gv.setLayoutParams(lp);
        gv.setColumnWidth(w);
        gv.setHorizontalSpacing(px);
        gv.setStretchMode(GridView.NO_STRETCH);
        gv.setNumColumns(n);
        // Same palette and layout as the text color grid, but taps set the shadow color.
        ca = new ColorGridAdapter(getActivity(), CollageState.colorPalette, this::onShadowColorPicked);
        gv.setAdapter(ca);

        opacitySeek = view.findViewById(R.id.text_color_opacity);
        // Opacity starts fully opaque, matching the sticker's default text alpha of 1.
        opacitySeek.setProgress(opacitySeek.getMax());
        opacitySeek.setOnSeekBarChangeListener(this);

        shadowSeek = view.findViewById(R.id.text_shadow_seek_bar);
        // The midpoint maps to a shadow size of 0 in onProgressChanged.
        shadowSeek.setProgress(shadowSeek.getMax() / 2);
        shadowSeek.setOnSeekBarChangeListener(this);

        editText = view.findViewById(R.id.edit_text);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit is pushed to the preview, whose setText also re-applies its stored
                // font, alpha, background and shadow.
                stickerView.setText(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The field stays focusable and receives keyboard input but is invisible; the preview
        // sticker shows the text.
        editText.setAlpha(0);

        fontGrid.setAdapter(new FontAdapter(getActivity(), R.layout.pc_item_font, CollageState.fontFileNames));

        mainView = view.findViewById(R.id.text_main_view);
        // Created after the text watcher is attached. The watcher only runs on a later change, so
        // stickerView is set before any text is assigned below.
        stickerView = new TextStickerView(getActivity(), this, "");
        mainView.addView(stickerView);
        // The preview ignores touches and draws no frame or icons.
        stickerView.setIsResponse(false);

        if (existingSticker != null) {
            // Setting the text goes through the watcher, then copyStyle overwrites the preview's
            // style with the existing sticker's; position, scale and rotation are not copied.
            editText.setText(existingSticker.getText());
            TextStickerView.copyStyle(stickerView, existingSticker);
        }

        barLayout = view.findViewById(R.id.text_bar_layout);
        BottomBar bottomBar = view.findViewById(R.id.text_bar);
        // Reselecting a tab runs the same handler, so tapping the keyboard tab again shows the
        // keyboard again.
        bottomBar.setOnTabReselectListener(this::onBottomTabSelected);
        bottomBar.setOnTabSelectListener(this::onBottomTabSelected);
        return view;
    }

    private void onConfirm(View v) {
        KeyboardUtils.setKeyboardVisible(getActivity(), editText, false);
        PhotoVideoActivity.instance.closeOtherFragment();

        // With empty text the preview stays in this fragment's layout and nothing is passed back.
        int len = editText.getText().toString().length();
        if (len > 0) {
            // Detach the sticker from the input preview
            mainView.removeView(stickerView);

            // The same preview view, carrying the style chosen here, is handed on with isNew and
            // position. Afterwards it accepts touches, and setActive(true) brings it to the front
            // of the container returned by getContainer.
            PhotoVideoActivity.instance.updateTextSticker(stickerView, isNew, position);
            stickerView.setIsResponse(true);
            stickerView.setActive(true);
        }
    }

    /**
     * Leaves without handing the sticker back, so edits are dropped.
     */
    private void onBack(View v) {
        KeyboardUtils.setKeyboardVisible(getActivity(), editText, false);
        PhotoVideoActivity.instance.closeOtherFragment();
    }

    private void onColorPicked(View v) {
        // The tag holds the color int that ColorGridAdapter.getView set for that circle.
        stickerView.setTextColor((Integer) v.getTag());
    }

    private void onShadowColorPicked(View v) {
        stickerView.setShadowColor((Integer) v.getTag());
    }

    private void onBottomTabSelected(int id) {
        // The keyboard is shown only for the keyboard tab; every panel is hidden first so at most
        // one is visible.
        KeyboardUtils.setKeyboardVisible(getActivity(), editText, (id == R.id.text_keyboard));
        fontGrid.setVisibility(View.GONE);
        colorMenu.setVisibility(View.GONE);
        shadowMenu.setVisibility(View.GONE);
        if (id == R.id.text_keyboard) {
            editText.requestFocus();
        } else if (id == R.id.text_font) {
            fontGrid.setVisibility(View.VISIBLE);
        } else if (id == R.id.text_color) {
            colorMenu.setVisibility(View.VISIBLE);
        } else if (id == R.id.text_shadow) {
            shadowMenu.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Unless the shared CollageState flag suppresses it, asks InputMethodManager to toggle the
        // soft keyboard for the edit field's window as the screen starts.
        if (!CollageState.keyboardSuppressed) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            IBinder iBinder = editText.getApplicationWindowToken();
            imm.toggleSoftInputFromWindow(iBinder, InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.text_color_opacity:
                // Progress maps linearly to a text alpha from 0 to 1.
                stickerView.setTextAlpha(1.f * progress / opacitySeek.getMax());
                break;
            case R.id.text_shadow_seek_bar:
                // Maps progress to a shadow size running from 1 at the left end, through 0 at the
                // middle, to -1 at the right. For example, 75 of 100 gives -(1.5 - 1) = -0.5,
                // shifting the shadow up and left.
                float shadow = (1.0f * progress / shadowSeek.getMax() * 2.f - 1.f) * -1.f;
                stickerView.setShadowSize(shadow);
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * The preview is non-responsive, so these callbacks have nothing to handle.
     */
    @Override
    public void onStickerSelected(StickerView stickerView) {

    }

    @Override
    public void onStickerDelete(StickerView stickerView) {

    }

    /**
     * Adapter over a flat palette in which each item is a pair of colors: colors[2i] and
     * colors[2i+1] fill item i. Each circle carries its color as a tag for the shared click
     * listener.
     */
    private class ColorGridAdapter extends BaseAdapter {
        private int[] colors;
        private Context context;
        private LayoutInflater inflater;
        private View.OnClickListener clickListener;

        ColorGridAdapter(Context context, int[] colors, View.OnClickListener clickListener) {
            this.colors = colors;
            this.context = context;
            this.clickListener = clickListener;
            this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // An odd palette length drops the last color.
            return colors.length / 2;
        }

        @Override
        public Object getItem(int position) {
            return colors[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ColorViewHolder colorViewHolder;
            // Rows are reused through a view holder, so colors, tags and listeners are reset on
            // every bind.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.pc_item_text_color, null, false);
                colorViewHolder = new ColorViewHolder();
                colorViewHolder.color1View = (CircleView) convertView.findViewById(R.id.color1);
                colorViewHolder.color2View = (CircleView) convertView.findViewById(R.id.color2);
                convertView.setTag(colorViewHolder);
            } else {
                colorViewHolder = (ColorViewHolder) convertView.getTag();
            }

            colorViewHolder.color1View.setColor(colors[position * 2]);
            colorViewHolder.color1View.setTag(colors[position * 2]);
            colorViewHolder.color2View.setColor(colors[position * 2 + 1]);
            colorViewHolder.color2View.setTag(colors[position * 2 + 1]);

            colorViewHolder.color1View.setOnClickListener(this.clickListener);
            colorViewHolder.color2View.setOnClickListener(this.clickListener);
            return convertView;
        }

        private class ColorViewHolder {
            CircleView color1View;
            private CircleView color2View;
        }
    }

    /**
     * Lists every font entry with a sample word drawn in that font; the row's tag is its index for
     * fontClickListener.
     */
    private class FontAdapter extends ArrayAdapter<String> {
        private LayoutInflater inflater;

        FontAdapter(Context context, int resource, String[] objects) {
            super(context, resource, objects);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = inflater.inflate(R.layout.pc_item_font, parent, false);

            TextView nameView = (TextView) convertView.findViewById(R.id.nameTxt);
            // Index 0 is the built-in face; resetting the typeface also clears a face left on a
            // reused row.
            if(position == 0) {
                nameView.setTypeface(null, Typeface.NORMAL);
            } else {
                // The asset typeface is loaded on every bind.
                Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + CollageState.fontFileNames[position]);
                nameView.setTypeface(typeface);
            }

            nameView.setText("Slideshow");
            convertView.setTag(position);
            convertView.setOnClickListener(fontClickListener);
            return convertView;
        }
    }

    /**
     * Applies the font index stored in the tapped row's tag to the preview;
     * TextStickerView.setFont treats 0 as the bold system face.
     */
    View.OnClickListener fontClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            stickerView.setFont(position);
        }
    };
}

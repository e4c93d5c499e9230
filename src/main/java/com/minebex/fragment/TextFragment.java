/*
 * Lets the user write and style a text sticker before placing it on the collage. A preview
 * StickerImageView sits in this fragment's own container; if CollageState.selectedSticker is set,
 * its text and styling are copied into the preview first. An invisible EditText feeds typed text
 * to the preview, a bottom bar switches between the keyboard and the font, color and shadow
 * panels, and two seek bars set text opacity and shadow size. Confirming moves the preview into
 * CollageState.stickerContainer in place of the selected sticker; cancelling closes without
 * touching the collage.
 */
package com.minebex.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.minebex.collage.CollageState;
import com.minebex.collage.MineBexActivity;
import com.minebex.sicker.StickerImageView;
import com.minebex.util.CircleView;
import com.photoeditormaster.minebex.R;
import com.roughike.bottombar.BottomBar;

import util.utils.KeyboardUtils;

public class TextFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {


    private RelativeLayout textContainer;
    private StickerImageView textSticker;

    private int pendingTab = 0;

    private View barLayout;
    private SeekBar opacitySeekBar;
    private SeekBar shadowSeekBar;
    private EditText editText;
    private GridView fontGrid;
    private View colorMenu;
    private View shadowMenu;

    /**
     * Each font cell's tag holds its adapter position, so the font number is an index into
     * CollageState.fontFileNames, with 0 the default typeface.
     */
    View.OnClickListener fontClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int fontNum = (Integer) view.getTag();
            textSticker.setFont(fontNum);
            return;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View mainView = inflater.inflate(R.layout.pc_text, container, false);

        mainView.findViewById(R.id.check_ok).setOnClickListener((view) -> confirmText(view));
        mainView.findViewById(R.id.back).setOnClickListener((view) -> cancelText(view));

        fontGrid = (GridView) mainView.findViewById(R.id.text_font_view);
        colorMenu = mainView.findViewById(R.id.text_menu_color);
        shadowMenu = mainView.findViewById(R.id.text_menu_shadow);

        GridView colorGrid = (GridView) mainView.findViewById(R.id.grid);
        // Each grid cell shows two stacked colors, so the palette fills half as many columns,
        // rounded down by integer division.
        int columns =CollageState.colorPalette.length / 2;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        float density = displaymetrics.density;
        int columnWidth = (int)(density * 40);
        int spacing = (int)(density * 12);
        // Each column takes 40 dp of cell plus 12 dp of spacing, hence 52 dp. With 20 columns at
        // density 2.0, the grid is 20*52*2 = 2080 px wide. Both grids share this one params
        // object.
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams((int)(columns * 52 * density),
                ViewGroup.LayoutParams.MATCH_PARENT);
        colorGrid.setLayoutParams(layoutparams);
        colorGrid.setColumnWidth(columnWidth);
        colorGrid.setHorizontalSpacing(spacing);
        // Without stretching, the fixed widths above decide the layout and the grid scrolls inside
        // its parent.
        colorGrid.setStretchMode(GridView.NO_STRETCH);
        colorGrid.setNumColumns(columns);
        // Both grids use the same adapter type; only the click callback differs, sending the
        // tapped color either to the text or to its shadow.
        colorGrid.setAdapter(new ColorAdapter(
                getActivity(), CollageState.colorPalette, (view) -> onTextColorClicked(view)));

        GridView shadowGrid = (GridView)mainView.findViewById(R.id.shadow_grid);
        shadowGrid.setLayoutParams(layoutparams);
        shadowGrid.setColumnWidth(columnWidth);
        shadowGrid.setHorizontalSpacing(spacing);
        shadowGrid.setStretchMode(GridView.NO_STRETCH);
        shadowGrid.setNumColumns(columns);
        shadowGrid.setAdapter(new ColorAdapter(
                getActivity(), CollageState.colorPalette, (view) -> onShadowColorClicked(view)));

        opacitySeekBar = (SeekBar)mainView.findViewById(R.id.text_color_opacity);
        // Each listener is attached only after the bar's starting progress is set, so that setting
        // never reaches onProgressChanged while textSticker is still null. Opacity starts full,
        // and shadow starts at the midpoint, which the shadow formula maps to size 0.
        opacitySeekBar.setProgress(opacitySeekBar.getMax());
        opacitySeekBar.setOnSeekBarChangeListener(this);
        shadowSeekBar = (SeekBar)mainView.findViewById(R.id.text_shadow_seek_bar);
        shadowSeekBar.setProgress(shadowSeekBar.getMax()/2);
        shadowSeekBar.setOnSeekBarChangeListener(this);
        editText = (EditText)mainView.findViewById(R.id.edit_text);
        // The watcher is registered before the field is seeded below, so that setText also passes
        // through it to the preview. Only onTextChanged acts, copying the whole current text on
        // each change.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textSticker.setText(String.valueOf(s.toString()));
            }
        });
        // Although fully transparent, the field still takes focus and keyboard input; the user
        // sees the text only through the preview sticker.
        editText.setAlpha(0);

        fontGrid.setAdapter(new FontAdapter(
                getActivity(), R.layout.pc_item_font, CollageState.fontFileNames));

        textContainer = (RelativeLayout) mainView.findViewById(R.id.text_main_view);
        // The preview is built with empty text, and confirmText reverses setIsResponse(false) once
        // the sticker joins the collage.
        textSticker = new StickerImageView(getActivity(),"",0);
        textContainer.addView(textSticker);
        textSticker.setIsResponse(false);
        if(CollageState.selectedSticker!=null) {
            editText.setText(CollageState.selectedSticker.getText());
            textSticker.setText(CollageState.selectedSticker.getText());

            textSticker.setFont(CollageState.selectedSticker.getFontNum());
            textSticker.setTextAlpha(CollageState.selectedSticker.getTextAlpha());
            textSticker.setAlpha(CollageState.selectedSticker.getMyAlpha());
            textSticker.setTextColor(CollageState.selectedSticker.getTextColor());
            textSticker.setShadowAlpha(CollageState.selectedSticker.getShadowAlpha());
            textSticker.setShadowSize(CollageState.selectedSticker.getShadowSize());
            textSticker.setShadowColor(CollageState.selectedSticker.getShadowColor());
            textSticker.setTextBackground(CollageState.selectedSticker.getTextBackground());
        }

        barLayout = mainView.findViewById(R.id.text_bar_layout);
        BottomBar bar = (BottomBar) mainView.findViewById(R.id.text_bar);
        // Reselecting a tab runs the same handler, so tapping the keyboard tab again reopens the
        // keyboard after it was dismissed.
        bar.setOnTabReselectListener((tabId) -> onBottomTabSelected(tabId));
        bar.setOnTabSelectListener((tabId) -> onBottomTabSelected(tabId));

        return mainView;
    }

    /**
     * The selected sticker is removed first, so confirming with empty text deletes it without
     * adding a replacement. The preview must leave textContainer before joining stickerContainer,
     * because an Android view can have only one parent. This step needs stickerContainer to be
     * non-null.
     */
    private void confirmText(View view) {
        if(CollageState.selectedSticker!=null) {
            CollageState.stickerContainer.removeView(CollageState.selectedSticker);
        }
        KeyboardUtils.setKeyboardVisible(getActivity(), editText, false);
        MineBexActivity.instance.closeFragment();
        if(editText.getText().toString().length()>0) {
            textContainer.removeView(textSticker);
            CollageState.stickerContainer.addView(textSticker);
            textSticker.setIsResponse(true);
            textSticker.setActive(true);
        }
    }

    /**
     * Leaves any selected sticker on the collage unchanged; the preview is discarded along with
     * this fragment's view.
     */
    private void cancelText(View view) {
        KeyboardUtils.setKeyboardVisible(getActivity(), editText, false);
        MineBexActivity.instance.closeFragment();
    }

    private void onTextColorClicked(View view) {
        textSticker.setTextColor((Integer)view.getTag());
    }
    private void onShadowColorClicked(View view) {
        textSticker.setShadowColor((Integer)view.getTag());
    }
    /**
     * Hides all three panels first, then shows only the one for the chosen tab. The keyboard tab
     * shows no panel but gets the keyboard and focus on the hidden field; every other tab hides
     * the keyboard. An unknown id leaves all panels hidden.
     */
    private void onBottomTabSelected(int tabId) {
        KeyboardUtils.setKeyboardVisible(getActivity(), editText, tabId==R.id.text_keyboard);
        fontGrid.setVisibility(View.GONE);
        colorMenu.setVisibility(View.GONE);
        shadowMenu.setVisibility(View.GONE);
        if(tabId==R.id.text_keyboard) {
            editText.requestFocus();
        }
        else if(tabId==R.id.text_font) {
            fontGrid.setVisibility(View.VISIBLE);
        }
        else if(tabId==R.id.text_color) {
            colorMenu.setVisibility(View.VISIBLE);
        }
        else if(tabId==R.id.text_shadow) {
            shadowMenu.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if(!CollageState.keyboardSuppressed) {
            KeyboardUtils.setKeyboardVisible(getActivity(), editText, true);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Both bars report here and are told apart by view id. With a max of 100, the opacity
        // branch turns progress 25 into alpha 0.25, and the shadow branch turns it into
        // -(0.25*2-1) = 0.5.
        int id = seekBar.getId();
        if(id == R.id.text_color_opacity) {
            textSticker.setTextAlpha((float)progress / (float)opacitySeekBar.getMax());
        }
        else if(id == R.id.text_shadow_seek_bar) {
            // maps the seek bar range onto 1 .. -1
            textSticker.setShadowSize(-1*((float)progress / (float)shadowSeekBar.getMax()*2-1));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Binds pairs of palette colors to two CircleViews per cell: position p shows entries 2p and
     * 2p+1, so getCount is half the array length, rounded down.
     */
    private class ColorAdapter extends BaseAdapter {
        private  class ColorHolder {
            CircleView color1View;
            private CircleView color2View;
        }

        private int[] colors;
        private View.OnClickListener clickListener;
        private Context context;
        private LayoutInflater inflater;

        ColorAdapter(Context context, int[] colors, View.OnClickListener clickListener) {
            this.colors = colors;
            this.context = context;
            this.clickListener = clickListener;
            this.inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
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
            ColorHolder holder;

            // A new cell caches its two CircleViews in a holder stored as the view's tag; a
            // recycled cell reads them back instead of searching again.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.pc_item_text_color, null, false);
                holder = new ColorHolder();
                holder.color1View = (CircleView) convertView
                        .findViewById(R.id.color1);
                holder.color2View = (CircleView) convertView
                        .findViewById(R.id.color2);
                convertView.setTag(holder);
            } else {
                holder = (ColorHolder) convertView.getTag();
            }

            // Colors, tags and listeners are set on every bind because a recycled cell may have
            // shown another position; the click handlers read the color back from the tag.
            holder.color1View.setColor(colors[position*2]);
            holder.color1View.setTag(colors[position*2]);
            holder.color2View.setColor(colors[position*2+1]);
            holder.color2View.setTag(colors[position*2+1]);

            holder.color1View.setOnClickListener(clickListener);
            holder.color2View.setOnClickListener(clickListener);

            return convertView;
        }
    }

    private class FontAdapter extends ArrayAdapter<String> {
        private LayoutInflater inflater;

        FontAdapter(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
            this.inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Unlike the color grid, no holder is cached, so the text view is looked up on every
            // bind.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.pc_item_font, parent, false);
            }

            TextView textView = (TextView) convertView.findViewById(R.id.nameTxt);
            // Position 0 holds null in fontFileNames, so it uses the default typeface; other
            // positions load fonts/ plus the name from the assets on every bind.
            if(position==0) {
                textView.setTypeface(null,Typeface.NORMAL);
            }
            else {
                Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + CollageState.fontFileNames[position]);
                textView.setTypeface(font);
            }
            textView.setText("MineBex");

            // fontClickListener reads this position tag as the font number.
            convertView.setTag(position);
            convertView.setOnClickListener(fontClickListener);
            return convertView;
        }
    }
}

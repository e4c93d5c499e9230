/*
 * Stand-in for io.github.rockerhieu.emojicon.EmojiconsFragment (the Emojicon library, not
 * served): a grid of emoji characters and a backspace key. A tap on an emoji calls the host
 * activity's EmojiconGridFragment.OnEmojiconClickedListener; the backspace key calls its
 * OnEmojiconBackspaceClickedListener.
 */
package io.github.rockerhieu.emojicon;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import io.github.rockerhieu.emojicon.emoji.Emojicon;

public class EmojiconsFragment extends Fragment {

    /** Code points of the emoji the grid offers. */
    private static final int[] EMOJI = {
            0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609,
            0x1F60A, 0x1F60B, 0x1F60D, 0x1F618, 0x1F61C, 0x1F60E, 0x1F622, 0x1F62D,
            0x1F621, 0x1F631, 0x1F634, 0x1F607, 0x1F44D, 0x1F44F, 0x1F64F, 0x1F4AA,
            0x2764, 0x1F494, 0x1F525, 0x2B50, 0x1F31F, 0x1F308, 0x2600, 0x1F319,
            0x1F338, 0x1F339, 0x1F340, 0x1F382, 0x1F381, 0x1F389, 0x1F3B5, 0x1F436,
            0x1F431, 0x1F43B, 0x1F98B, 0x1F355, 0x1F370, 0x2615, 0x26BD, 0x2708};

    /** The emoji are always drawn with the system's font, whatever useSystemDefault says. */
    public static EmojiconsFragment newInstance(boolean useSystemDefault) {
        return new EmojiconsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        Button backspace = new Button(getContext());
        backspace.setText("\u232B");
        // A tap calls the listener once; holding the key does not repeat here, unlike the library,
        // whose backspace key repeats while held.
        backspace.setOnClickListener(this::onBackspaceClick);
        root.addView(backspace, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,
                Gravity.END));

        final String[] emoji = new String[EMOJI.length];
        for (int i = 0; i < EMOJI.length; i++) {
            emoji[i] = new String(Character.toChars(EMOJI[i]));
        }
        // One flat grid of these 48 emoji, unlike the library, which pages its emoji by category
        // and keeps a recents page.
        GridView grid = new GridView(getContext());
        grid.setNumColumns(8);
        grid.setGravity(Gravity.CENTER);
        grid.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, emoji));
        grid.setOnItemClickListener((parent, view, position, id) -> onEmojiClick(emoji[position]));
        root.addView(grid, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    private void onEmojiClick(String emoji) {
        if (getActivity() instanceof EmojiconGridFragment.OnEmojiconClickedListener) {
            ((EmojiconGridFragment.OnEmojiconClickedListener) getActivity())
                    .onEmojiconClicked(new Emojicon(emoji));
        }
    }

    private void onBackspaceClick(View view) {
        if (getActivity() instanceof OnEmojiconBackspaceClickedListener) {
            ((OnEmojiconBackspaceClickedListener) getActivity()).onEmojiconBackspaceClicked(view);
        }
    }

    /** Implemented by the activity that hosts this fragment. */
    public interface OnEmojiconBackspaceClickedListener {
        void onEmojiconBackspaceClicked(View view);
    }
}

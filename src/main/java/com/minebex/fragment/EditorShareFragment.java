/*
 * Shows a saved result image. onCreateView inflates the result layout and makes the image button
 * report clicks to this fragment. When shareImageUri was set before the view is created, it also
 * puts a bitmap loaded from that Uri on the button and shows the Uri's resolved file path in the
 * text view.
 */
package com.minebex.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.minebex.util.BitmapLoader;
import com.photoeditormaster.minebex.R;

public class EditorShareFragment  extends Fragment implements View.OnClickListener {

    /**
     * Package-private so code in the same package can assign it; it only has an effect if set
     * before onCreateView runs.
     */
    Uri shareImageUri;
    private Context hostContext;
    private String imagePath;

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        hostContext = getActivity();

        View view = inflater.inflate(R.layout.pc_fragment_editor_result, container, false);
        ImageButton imageButton = (ImageButton) view.findViewById(R.id.editor_share_image_button);
        imageButton.setOnClickListener(this);

        // With no Uri, the button keeps the layout's own image, the path text stays as inflated
        // and imagePath stays null.
        if (shareImageUri != null) {
            Bitmap bitmap = BitmapLoader.getInstance().loadBitmap(getActivity(), shareImageUri, 10);
            imageButton.setImageBitmap(bitmap);

            imagePath = BitmapLoader.getInstance().getPath(getActivity(), shareImageUri);

            TextView imagePathTV = (TextView) view.findViewById(R.id.editor_share_image_path_text_view);
            imagePathTV.setText(imagePath);
        }

        return view;
    }

    public void onClick(View v) {
        v.getId();
    }
}

/*
 * Binds one cell of a grid used to pick images for a post, with two view types set by
 * BoardPostImagesAdapter. An IMAGE cell shows a placeholder, decodes the picture on a background
 * thread at a quarter of the screen width, and shows a cancel icon. A KONG cell shows an add-photo
 * icon and hides the cancel icon. Tags give the shared click listener the BoardImage and the view
 * type.
 */
package com.alritro.zbk.discover.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.alritro.machao.common.util.Utils;
import com.alritro.zbk.R;
import com.alritro.machao.common.util.BitmapUtils;
import com.alritro.zbk.common.util.LogUtils;
import com.alritro.zbk.discover.model.BoardImage;
import com.alritro.zbk.discover.presenter.BoardPostImagesAdapter;

import org.melritia.alpaca.adapter.newadapter.AlpacaViewHolder;

public class FeedPostImageViewHolder extends AlpacaViewHolder<BoardImage> {

    private ImageView imageView, ivCancel;

    public FeedPostImageViewHolder(final Context context, View.OnClickListener onClickListener) {
        // With a null parent, the layout_* attributes on the inflated root are not applied.
        super(LayoutInflater.from(context).inflate(R.layout.item_simple_image, null));
        imageView = (ImageView) itemView.findViewById(R.id.image);
        ivCancel = (ImageView) itemView.findViewById(R.id.iv_cancel);
        imageView.setOnClickListener(onClickListener);
        ivCancel.setOnClickListener(onClickListener);
    }

    @Override
    public void fillViewHolder(final BoardImage boardImage, final int position) {
        // The view type is used twice: it is stored as a tag for the click listener, and it picks
        // which branch of the switch fills the cell.
        int itemViewType = getItemViewType();

        imageView.setTag(boardImage);
        imageView.setTag(R.id.itemViewType, itemViewType);
        ivCancel.setTag(boardImage);
        LogUtils.e("set position=" + position);
        final Context context = itemView.getContext();
        switch (itemViewType) {
            case BoardPostImagesAdapter.IMAGE:
                // The thread-pool executor lets several cells decode in parallel instead of
                // queueing on AsyncTask's default serial executor.
                new AsyncTask<String, Void, Bitmap>() {

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        // The placeholder is shown at once, so a recycled cell does not keep
                        // showing its previous picture while the new one decodes.
                        imageView.setImageResource(R.drawable.ic_default_320x320);
                    }

                    @Override
                    protected Bitmap doInBackground(String... params) {
                        // The decode target is a square a quarter of the screen width, for example
                        // 270 by 270 px on a 1080 px wide screen.
                        int imageSize = Utils.getScreenWidth(context) / 4;
                        return BitmapUtils.compressBitmap(params[0], imageSize, imageSize, true);
                    }

                    @Override
                    protected void onPostExecute(Bitmap bitmap) {
                        // A cell rebound since then keeps what it shows now.
                        if (imageView.getTag() == boardImage) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, boardImage.src);
                ivCancel.setVisibility(View.VISIBLE);
                break;
            // Any other view type leaves both the image and the cancel icon as they were.
            case BoardPostImagesAdapter.KONG:
                imageView.setImageResource(R.drawable.ic_feed_photo_add_normal);
                ivCancel.setVisibility(View.INVISIBLE);
                break;
        }
    }
}

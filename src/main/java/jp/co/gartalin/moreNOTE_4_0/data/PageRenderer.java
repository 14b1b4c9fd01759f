/*
 * Runs on a worker thread to redraw one PDF page image at a zoom factor. At a factor of 1.0 or
 * less it only asks the pager's adapter to refresh its primary page. Above 1.0 it clamps the
 * factor to the view's maximum, computes the scaled pixel size, gives that size to the view and
 * disables pointer dragging. It then scales either a saved fit image from storage, for factors up
 * to 1.5, or a bitmap from PageBitmapCache. The scaled bitmap is handed to the UI thread, which
 * applies it only while the running flag is still set; interrupt clears that flag.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import jp.co.gartalin.moreNOTE.widget.PDFFileViewer;
import jp.co.gartalin.moreNOTE.widget.PDFImageView;
import jp.co.gartalin.moreNOTE.widget.PagerEventListener;
import jp.co.gartalin.moreNOTE_4_0.R;

/**
 * ページ描画スレッド
 */
public class PageRenderer extends Thread {

    /**
     * Set when run starts and cleared by interrupt; read on the UI thread to decide whether a
     * finished bitmap is still wanted.
     */
    private boolean running = false;
    private PDFFileViewer viewer;
    private PDFImageView imageView;
    private float scale;                    // PagerViewの倍率（1.0=100%）
    private int originalWidth = 0;          // 倍率1.0の時のImageViewの幅(original)
    private int originalHeight = 0;         // 倍率1.0の時のImageViewの高さ(original)
    private int scaledWidth = 0;            // 倍率scaleで指定された時のImageViewの幅(描画サイズ)
    private int scaledHeight = 0;           // 倍率scaleで指定された時のImageViewの高さ(描画サイズ)
    /**
     * Upper bound for scale, read once from the image view in the constructor.
     */
    private float maxScale;

    /**
     * コンストラクタ
     *
     * @param viewer
     * @param imageView
     * @param scale
     */
    public PageRenderer(PDFFileViewer viewer, PDFImageView imageView, float scale) {
        this.viewer = viewer;
        this.imageView = imageView;
        this.scale = scale;
        // The factor-1.0 size is captured once, so later changes to the view's original size are
        // not seen by this renderer.
        int[] size = imageView.getOriginalSize();
        this.originalWidth = size[0];
        this.originalHeight = size[1];
        this.maxScale = imageView.getMaxScale();
    }

    /**
     * (non-Javadoc)
     *
     * @see java.lang.Thread#run()
     */
    @Override
    public void run() {
        try {
            running = true;
            if (scale <= 1.0f) {
                // 等倍または縮小ならばサムネイルに復帰
                ((PagerEventListener) viewer.getPageViewPager().getAdapter()).refreshPrimaryPage();
            } else {
                // 最大倍率を超えていたら最大倍率にする
                if (scale >= maxScale) scale = maxScale;
                // 倍率指定されていたら（指定された）そのサイズで再描画
                scaledWidth = (int) (originalWidth * scale);
                // Sizes are truncated to int after clamping, e.g. an 800 by 1000 view at scale
                // 1.25 gives 1000 by 1250; with maxScale 3.0 a requested 4.0 becomes 2400 by 3000.
                scaledHeight = (int) (originalHeight * scale);
                // The view receives the new size before any scaled bitmap is ready.
                imageView.setScaledSize(scaledWidth, scaledHeight);
                // Dragging is turned off whenever the factor is above 1.0; nothing in this class
                // turns it back on.
                viewer.setPointerDragEnabled(false);
                // 倍率1.5以下ならフィット画像、それ以上なら元画像から描画する
                if (scale <= 1.5f) {
                    // Factors above 1.0 and up to 1.5 reuse the stored fit image, e.g. 1.5 comes
                    // here while 1.51 goes to renderScaled.
                    showFitImage();
                } else {
                    renderScaled();
                }
                // These logs run after the rendering call returns, while the UI update it posted
                // may still be pending.
                Logger.logDebug(StringLookup.endsWith("", 37), StringLookup.endsWith("", 2583) + scaledWidth);
                Logger.logDebug(StringLookup.endsWith("", 107), StringLookup.endsWith("", -37) + scaledHeight);
            }
        } catch (ThumbnailFailure2 e) {
        }
    }

    /**
     * 倍率が等しいフィット画像があればそれを表示
     */
    private final void showFitImage() {
        // Final so the UI-thread Runnable can capture it; it is assigned only after a bitmap has
        // been decoded.
        final Bitmap scaledBitmap;
        String path = StorageManager.getInstance().getImageDirectory();
        // The file name comes from a string resource formatted with this view's page number and is
        // looked up in the storage manager's image directory.
        String filename = viewer.getActivity().getString(R.string.PDF_FIT_IMAGE_FILENAME, imageView.getPageNumber());
        {
            Bitmap bitmap = null;
            File file = new File(path, filename);
            BitmapFactory.Options options = new BitmapFactory.Options();
            try {
                FileInputStream in = new FileInputStream(file);
                options.inDither = true;
                options.inJustDecodeBounds = false;
                // RGB_565 stores two bytes per pixel and has no alpha channel, half the memory of
                // ARGB_8888.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                // decodeStream returns null when the data cannot be decoded; the stream is wrapped
                // in ReliableSkipInputStream before decoding.
                bitmap = BitmapFactory.decodeStream(new ReliableSkipInputStream(in), null, options);
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A missing file, a read error or undecodable data all leave bitmap null, and the
            // method returns without changing the view.
            if (bitmap == null) {
                return;
            }
            // The output is exactly scaledWidth by scaledHeight pixels whatever the source size,
            // with filtering for smoother scaling.
            scaledBitmap = Bitmap.createScaledBitmap(
                    bitmap, // 元画像
                    scaledWidth, // 出力
                    // スケール済
                    // 幅
                    scaledHeight, // 出力
                    // スケール済
                    // 高さ
                    true // フィルターON
            );
        }
        // 取得した画像をUIに反映
        viewer.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                Logger.logDebug(StringLookup.endsWith("", 625),
                        StringLookup.endsWith("", 52));
                // The check runs on the UI thread when the bitmap is applied, so an interrupt
                // after scaling but before this point keeps the bitmap from being shown.
                if (running) {
                    imageView.setBitmap(scaledBitmap);
                    // Pen bitmaps are refreshed only after the page bitmap has been replaced.
                    viewer.updatePenBitmaps();
                }
                Logger.logDebug(StringLookup.endsWith("", 4),
                        StringLookup.endsWith("", 107));
            }
        });
    }

    /**
     * 元となる画像を取得し、スケーリング
     */
    private final void renderScaled() {
        try {
            // A null bitmap from the cache means the source could not be obtained, and only a
            // debug log follows.
            Bitmap bitmap = PageBitmapCache.getInstance().getBitmap(viewer, imageView);
            if (bitmap != null) {
                // Uses the same scaling and UI hand-off as showFitImage, but starts from the
                // cached source bitmap instead of the saved fit image.
                final Bitmap scaledBitmap = Bitmap.createScaledBitmap(
                        bitmap, // 元画像
                        scaledWidth, // 出力
                        // スケール済
                        // 幅
                        scaledHeight, // 出力
                        // スケール済
                        // 高さ
                        true // フィルターON
                );
                // 取得した画像をUIに反映
                viewer.getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        Logger.logDebug(StringLookup.endsWith("", -35),
                                StringLookup.endsWith("", 99));
                        if (running) {
                            imageView.setBitmap(scaledBitmap);
                            viewer.updatePenBitmaps();
                        }
                        Logger.logDebug(StringLookup.endsWith("", 4),
                                StringLookup.endsWith("", 6));
                    }
                });
            } else {
                // データ取得に失敗
                Logger.logDebug(StringLookup.endsWith("", 5),
                        StringLookup.endsWith("", 1705));
            }
        } catch (ThumbnailFailure2 e) {
        }
    }

    /**
     * (non-Javadoc)
     *
     * @see java.lang.Thread#interrupt()
     */
    @Override
    public void interrupt() {
        try {
            // Only clears the flag, so work already under way in run completes and just the UI
            // step is skipped once it sees the flag.
            running = false;
        } catch (ThumbnailFailure2 e) {
        }
    }

}

/*
 * Shows ModelFashion items as cards in a RecyclerView, with a remote image and like, share and
 * download buttons. Each image is requested from the image server at a size derived from the
 * view's measured width and loaded through Picasso. The download button opens a dialog offering
 * the full image (saved as JPEG) or a reduced-width image (saved as PNG). Each choice first builds
 * a notification into shared fields, then starts an AsyncTask that fetches the bitmap off the main
 * thread, writes it to an app-named folder in external storage, and reports through
 * showDownloadResult. Tapping a card opens VDeatilsActivity with the whole list, and taps on the
 * like button reach OnItemClickListener through ViewHolder.
 */
package com.vd.fashion.adapter;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.futuremind.recyclerviewfastscroll.SectionTitleProvider;
import com.squareup.picasso.Picasso;
import com.vd.fashion.R;
import com.vd.fashion.activity.VDeatilsActivity;
import com.vd.fashion.api.response.ModelFashion;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

public class AdapterFashion extends RecyclerView.Adapter<AdapterFashion.ViewHolder> implements SectionTitleProvider {

    /**
     * Scales a dp value by the display density and truncates the result to an int; for example, 16
     * dp at density 2.0 gives 32 px.
     */
    public static int dipToPixels(Context context, float dipValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
    }

    /**
     * Holds the most recently created download dialog, which the item handler dismisses after a
     * choice is made.
     */
    AlertDialog levelDialog;

    private static final String TAG = "AdapterFashion";

    private OnItemClickListener onItemClickListener;
    private ArrayList<ModelFashion> mArrayList;
    private Context context;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public AdapterFashion(Context context) {
        this.context = context;
        mArrayList = new ArrayList<>();
    }

    public void setItems(ArrayList<ModelFashion> fashionArrayList) {
        // Copies the given items into the adapter's own list, so later adds to or removes from the
        // caller's list are not seen here.
        mArrayList.clear();
        mArrayList.addAll(fashionArrayList);
        notifyDataSetChanged();
    }

    public void setFavorite(int pos, boolean favorite) {
        // A position equal to or past the list size is ignored; favorite is stored as 1 or 0 and
        // the whole list is redrawn.
        if (mArrayList.size() > pos) {
            mArrayList.get(pos).setFavorite(favorite ? 1 : 0);
            notifyDataSetChanged();
        }
    }

    public void addItems(ArrayList<ModelFashion> fashionArrayList) {
        // Appends the items and redraws the whole list rather than only the new range.
        mArrayList.addAll(fashionArrayList);
        notifyDataSetChanged();
    }

    public void addItem(ModelFashion modelFashion) {
        mArrayList.add(modelFashion);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_fashion, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Shared by both download tasks, and assigned in each task's doInBackground.
     */
    Bitmap bitmap;
    OutputStream output;
    File wallpaperDirectory;

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final ModelFashion modelFashion = mArrayList.get(position);

        // Only the value 1 counts as liked; any other value shows the unliked icon.
        if (modelFashion.getFavorite() == 1) {
            holder.fabLike.setImageResource(R.drawable.ic_like);
        } else {
            holder.fabLike.setImageResource(R.drawable.ic_dislike);
        }

        // No image request is made when the image name is empty or null.
        if (!TextUtils.isEmpty(modelFashion.getImage())) {
            // Posting defers the work until after layout, so getWidth returns the measured width
            // instead of 0.
            holder.ivFashionImage.post(new Runnable() {
                @Override
                public void run() {
                    int width_pic = holder.ivFashionImage.getWidth() / 2;
                    // Height is 1.5 times the width; for example, a 600 px view gives width 300
                    // and height 300 + 150 = 450, at half the view's width.
                    int height_pic = width_pic + (int) (width_pic * 0.5);
                    Log.d(TAG, "image url = " + modelFashion.getImage() + "?width=" + width_pic + "&height=" + height_pic);
                    String image_url = "http://fashion-images.example:10010/v1/downloadimage/" + modelFashion.getImage() + "?width=" + width_pic + "&height=" + height_pic;
                    Picasso.with(context).load(image_url)
                            .error(R.drawable.ic_place_holder)
                            .placeholder(R.drawable.ic_place_holder)
                            .into(holder.ivFashionImage);
                }
            });
        }
        // Download Button
        holder.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final CharSequence[] items = {" Original Image ", " Normal Image "};

                AlertDialog.Builder builder;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Uses the Material alert theme on API 21 and later and the default dialog
                    // theme on older versions.
                    builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
                } else {
                    builder = new AlertDialog.Builder(context);
                }
                builder.setTitle("Select The Image Defination");
                builder.setItems(items, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        //Notification Manager
                        mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        // A fresh builder is stored in the fields that the tasks read in
                        // onPreExecute, so this has to happen before either task runs.
                        build = new NotificationCompat.Builder(context);
                        build.setContentTitle("Download")
                                .setContentText("Download in progress")
                                .setSmallIcon(R.mipmap.ic_launcher);
                        Toast.makeText(context, "Downloading start", Toast.LENGTH_LONG).show();
                        switch (item) {
                            case 0: // JPEG
                                // The original image is requested without size parameters.
                                new DownloadOriginalImage().execute("http://fashion-images.example:10010/v1/downloadimage/" + modelFashion.getImage());
                                break;
                            case 1:  // PNG
                                // Only a width is sent, half the view's width, measured after
                                // layout as in the thumbnail request.
                                holder.ivFashionImage.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        int width_pic = holder.ivFashionImage.getWidth() / 2;
                                        new DownloadLowQualityImage().execute("http://fashion-images.example:10010/v1/downloadimage/" + modelFashion.getImage() + "?width=" + width_pic);
                                    }
                                });
                                break;
                        }
                        levelDialog.dismiss();
                    }
                });
                levelDialog = builder.create();
                levelDialog.show();
            }
        });
        // Share Button
        holder.fabShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the image URL as plain text rather than the image file.
                String shareBody = "http://fashion-images.example:10010/v1/downloadimage/" + modelFashion.getImage();
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Image url is =");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                context.startActivity(Intent.createChooser(sharingIntent, "Share using.."));
            }
        });
        // Image Click
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VDeatilsActivity.class);
                // Uses the position captured at bind time and passes the whole list as parcelable
                // extras.
                intent.putExtra("position", position);
                intent.putParcelableArrayListExtra("array", mArrayList);
                // NEW_TASK lets startActivity work when the adapter's context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }


    // Bitmap from the URL
    public static Bitmap getBitmapFromURL(String src) {
        // Returns null on an IOException or when the stream cannot be decoded as a bitmap; it does
        // network I/O, so it has to run off the main thread.
        Bitmap myBitmap = null;
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            myBitmap = BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return myBitmap;
    }

    /**
     * Progress notifications are posted under the current id, and showDownloadResult then posts
     * under it and increments it. For example, the first download uses 1, and the next one gets 2,
     * so the finished notification stays.
     */
    int id = 1;
    private NotificationManager mNotifyManager;
    private NotificationCompat.Builder build;

    // Both downloads end here: the notification opens the saved file
    private void showDownloadResult(Bitmap result, File file) {
        Intent notiIntent = new Intent(Intent.ACTION_VIEW);
        // Wraps the saved file in a FileProvider content URI using the package name plus
        // ".fileprovider" as the authority; the read-permission flag lets the viewer app open it.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        notiIntent.setDataAndType(uri, "image/*");
        notiIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                notiIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        //Download Completed
        build.setContentText(result != null ? "Download complete" : "Download failed");
        //Removed progress bar
        build.setProgress(0, 0, false).setContentIntent(pendingIntent);
        mNotifyManager.notify(id++, build.build());
        // A null result selects the failure texts for both the notification and the toast.
        Toast.makeText(context, result != null ? "Image Saved to SD Card" : "Download failed", Toast.LENGTH_LONG).show();
    }

    // Async-1
    private class DownloadOriginalImage extends AsyncTask<String, Integer, Bitmap> {

        String fname;
        /**
         * Kept in a field so onPostExecute can hand the saved file to showDownloadResult.
         */
        File file;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //Set Initial Progress Bar
            build.setProgress(100, 0, false);
            // Starts the notification at 0 of 100 under the current id.
            mNotifyManager.notify(id, build.build());
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            build.setProgress(100, values[0], false);
            mNotifyManager.notify(id, build.build());
            super.onProgressUpdate(values);
        }

        @Override
        protected Bitmap doInBackground(String... f_url) {
            try {
                URL url = new URL(f_url[0]);
                Log.d(TAG, "Dowanload time url =  " + url.toString());
                bitmap = getBitmapFromURL(String.valueOf(url));
                File filepath = Environment.getExternalStorageDirectory();
                // Saves into a folder named after the app at the external storage root; mkdirs
                // creates any missing parents.
                File dir = new File(filepath.getAbsolutePath() + "/" + context.getResources().getString(R.string.app_name) + "/");
                dir.mkdirs();
                Random generator = new Random();
                int n = 10000;
                // Picks n in the range 0 to 9999, giving names such as myimage42.jpg.
                n = generator.nextInt(n);
                fname = "myimage" + n + ".jpg";
                file = new File(dir, fname);

                //Set Download Progress
                for (int i = 0; i <= 100; i += 5) {
                    publishProgress(Math.min(i, 100));
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        Log.d("Failure", "sleeping failure");
                    }
                }
                try {
                    output = new FileOutputStream(file);
                    // JPEG at quality 100; if the fetch returned null, compress throws, the outer
                    // catch logs it, and the method returns null.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
                    output.flush();
                    output.close();
                    return bitmap;
                } catch (IOException e) {
                    System.out.println(e);
                }

            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
            }
            return null;
        }

        /**
         * Runs on the main thread after doInBackground, with the bitmap or null.
         */
        protected void onPostExecute(Bitmap result) {
            showDownloadResult(result, file);
        }
    }

    // Async 2
    private class DownloadLowQualityImage extends AsyncTask<String, Integer, Bitmap> {

        /**
         * Kept in a field for onPostExecute, as in DownloadOriginalImage.
         */
        File file;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //Set Initial Progress Bar
            build.setProgress(100, 0, false);
            mNotifyManager.notify(id, build.build());
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            build.setProgress(100, values[0], false);
            mNotifyManager.notify(id, build.build());
            super.onProgressUpdate(values);
        }

        @Override
        protected Bitmap doInBackground(String... f_url) {
            try {
                URL url = new URL(f_url[0]);
                Log.d(TAG, "Dowanload time url =  " + url.toString());
                bitmap = getBitmapFromURL(String.valueOf(url));
                File filepath = Environment.getExternalStorageDirectory();
                File dir = new File(filepath.getAbsolutePath() + "/" + context.getResources().getString(R.string.app_name) + "/");
                dir.mkdirs();
                Random generator = new Random();
                int n = 10000;
                n = generator.nextInt(n);
                String fname = "myimage" + n + ".png";
                file = new File(dir, fname);

                //Set Download Progress
                for (int i = 0; i <= 100; i += 20) {
                    publishProgress(Math.min(i, 100));
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        Log.d("Failure", "sleeping failure");
                    }
                }
                try {
                    output = new FileOutputStream(file);
                    // PNG is lossless, so the quality value has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
                    output.flush();
                    output.close();
                    return bitmap;
                } catch (IOException e) {
                    System.out.println(e);
                }

            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
            }
            return null;
        }

        protected void onPostExecute(Bitmap result) {
            showDownloadResult(result, file);
        }
    }


    public int getItemCount() {
        return mArrayList.size();
    }

    @Override
    public String getSectionTitle(int position) {
        // The fast-scroll section title is the item's toString result, or "null" for a null entry.
        final ModelFashion modelFashion = mArrayList.get(position);
        return String.valueOf(modelFashion);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView ivFashionImage, fabLike, fabShare, download;
        private CardView cardView;
        private TextView tvName;


        ViewHolder(View itemView) {
            super(itemView);

            ivFashionImage = itemView.findViewById(R.id.ivFashionImage);
            cardView = itemView.findViewById(R.id.cardView);
            fabLike = itemView.findViewById(R.id.fablike);
            fabShare = itemView.findViewById(R.id.fabShare);
            download = itemView.findViewById(R.id.fabDownload);

            // The card's listener set here is replaced in onBindViewHolder, so onItemClickListener
            // receives taps on fabLike.
            fabLike.setOnClickListener(this);
            cardView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (onItemClickListener != null) {
                // The position is read when the click happens, not when the item was bound.
                onItemClickListener.onItemClick(view, mArrayList.get(getAdapterPosition()), getAdapterPosition());
            }
        }


    }

    IntentFilter intentFilter;

    public interface OnItemClickListener {
        void onItemClick(View view, ModelFashion modelFashion, int position);
    }

}

/*
 * Gson model of one fashion item: id, width, height, image name and a favorite flag stored as an
 * int. It is Parcelable so that item lists can travel in intent extras, which is how the details
 * screen receives them.
 */
package com.vd.fashion.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelFashion implements Parcelable {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("width")
    @Expose
    private int width;
    @SerializedName("height")
    @Expose
    private int height;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("favorite")
    @Expose
    private int favorite;

    public ModelFashion() {
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them: id, width, height, image,
     * favorite. Changing one order without the other scrambles the values.
     */
    protected ModelFashion(Parcel in) {
        id = in.readInt();
        width = in.readInt();
        height = in.readInt();
        image = in.readString();
        favorite = in.readInt();
    }

    /**
     * Android uses this to rebuild items from a parcel, for example when
     * getParcelableArrayListExtra unpacks a list. newArray only allocates an empty array of the
     * requested size.
     */
    public static final Creator<ModelFashion> CREATOR = new Creator<ModelFashion>() {
        @Override
        public ModelFashion createFromParcel(Parcel in) {
            return new ModelFashion(in);
        }

        @Override
        public ModelFashion[] newArray(int size) {
            return new ModelFashion[size];
        }
    };

    /**
     * The write order must match the Parcel constructor. A null image is allowed, because
     * writeString and readString carry null through.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(image);
        dest.writeInt(favorite);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }
}

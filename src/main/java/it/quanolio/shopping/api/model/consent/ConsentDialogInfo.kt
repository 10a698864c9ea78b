/*
 * Describes a consent dialog that Gson builds from JSON and that Android can pass around as a
 * Parcelable. Each nested type writes its fields in a fixed order, and its CREATOR reads them back
 * in that same order. Lists are written as a count followed by the items. Toggles whose type is
 * null are kept in storage and in the parcel, but the toggles getter hides them.
 */
package it.quanolio.shopping.api.model.consent

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ConsentDialogInfo(
    val title: String,
    val text: String,
    @SerializedName("accept_button") val acceptButton: String,
    @SerializedName("cancel_button") val cancelButton: String,
    @SerializedName("toggles") private val _toggles: List<Toggle>,
    @SerializedName("url_buttons") val urlButtons: List<URLButton>,
) : Parcelable {

    /**
     * Filters again on every read and returns a new list; for stored types [REQUIRED, null] it
     * yields one toggle.
     */
    val toggles: List<Toggle>
        get() = _toggles.filter { it.type != null }

    data class URLButton(
        val text: String,
        val url: String
    ) : Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(text)
            out.writeString(url)
        }

        companion object {
            @JvmField val CREATOR = object : Parcelable.Creator<URLButton> {
                // Reads text and then url, matching writeToParcel; !! throws if a null string was
                // read back.
                override fun createFromParcel (p: Parcel) = URLButton(p.readString()!!, p.readString()!!)
                override fun newArray(size: Int): Array<URLButton?> = arrayOfNulls(size)
            }
        }

    }//end of URLButton

    data class Toggle(
        val text: String,
        @SerializedName("turned_on") var turnedOn: Boolean,
        val type: ToggleType?
    ) : Parcelable {

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(text)
            // The Boolean travels as an int, 1 or 0, and is read back as true for any non-zero
            // value.
            out.writeInt(if (turnedOn) 1 else 0)
            // A presence flag comes before the type so that null can round-trip; on reading, flag
            // 0 becomes null and no type is read.
            if (type == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                type.writeToParcel(out, flags)
            }
        }

        enum class ToggleType : Parcelable {
            REQUIRED, NEWSLETTER, DATA_SHARING, PROFILING;

            override fun describeContents() = 0
            /**
             * Only the constant's name is stored, and valueOf rebuilds it, throwing
             * IllegalArgumentException for an unknown name.
             */
            override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(name)

            companion object {
                @JvmField val CREATOR = object : Parcelable.Creator<ToggleType>{
                    override fun createFromParcel (p: Parcel) = valueOf(p.readString()!!)
                    override fun newArray(size: Int): Array<ToggleType?> = arrayOfNulls(size)
                }
            }
        }

        companion object {
            @JvmField val CREATOR = object : Parcelable.Creator<Toggle> {
                override fun createFromParcel(p: Parcel) = Toggle(
                    p.readString()!!,
                    p.readInt() != 0,
                    if (p.readInt() == 0) null else ToggleType.CREATOR.createFromParcel(p)
                )

                override fun newArray(size: Int): Array<Toggle?> = arrayOfNulls(size)
            }
        }

    }//end of Toggle

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(text)
        out.writeString(acceptButton)
        out.writeString(cancelButton)
        // The count comes first so createFromParcel knows how many items follow; two toggles write
        // 2 and then both, null-typed ones included.
        out.writeInt(_toggles.size)
        for (toggle in _toggles) toggle.writeToParcel(out, flags)
        out.writeInt(urlButtons.size)
        for (button in urlButtons) button.writeToParcel(out, flags)
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<ConsentDialogInfo> {
            // Arguments must follow the write order: four strings, then the toggle count and
            // toggles, then the button count and buttons.
            override fun createFromParcel(p: Parcel) = ConsentDialogInfo(
                p.readString()!!,
                p.readString()!!,
                p.readString()!!,
                p.readString()!!,
                p.readInt().let { size ->
                    List(size) { Toggle.CREATOR.createFromParcel(p) }
                },
                p.readInt().let { size ->
                    List(size) { URLButton.CREATOR.createFromParcel(p) }
                },
            )

            override fun newArray(size: Int): Array<ConsentDialogInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

}//end of ConsentDialogInfo

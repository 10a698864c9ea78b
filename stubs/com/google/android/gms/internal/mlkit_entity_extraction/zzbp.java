// Stand-in for an ML Kit entity-extraction internal class (obfuscated in the com.google.mlkit:entity-extraction
// AAR, which is not served), written from the project's callers in this package only.
// Role: a file-group download failure (MobileDataDownload DownloadException); zza() is its result code.
package com.google.android.gms.internal.mlkit_entity_extraction;

public class zzbp extends Exception {

    /** Download result codes; zza() is the number that gets logged. */
    public enum Code {
        UNKNOWN_ERROR(1),
        GROUP_NOT_FOUND_ERROR(2);

        private final int number;

        Code(int number) {
            this.number = number;
        }

        public int zza() {
            return number;
        }
    }

    private final Code code;

    public zzbp(Code code, String message) {
        super(message);
        this.code = code;
    }

    public Code zza() {
        return code;
    }
}

// Stand-in for the Adform tracking SDK's UploadConfig (SDK-internal, package unknown; kept as `upload` as
// the project's tracking/ code imports it). The callers only pass it through.
package upload;

/** Upload settings handed to the Uploader. */
public class UploadConfig {
}

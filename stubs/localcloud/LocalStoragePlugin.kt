/*
 * Stand-in for Amplify's S3 storage plugin (aws-storage-s3 is not served, see README
 * "Stand-ins"): each stored file lies at storage/<key> in the cloud folder and its URL is a
 * file: URL.
 */
package localcloud

import android.content.Context
import com.amplifyframework.core.Consumer
import com.amplifyframework.storage.StorageCategoryBehavior
import com.amplifyframework.storage.StorageException
import com.amplifyframework.storage.StoragePlugin
import com.amplifyframework.storage.operation.StorageGetUrlOperation
import com.amplifyframework.storage.operation.StorageRemoveOperation
import com.amplifyframework.storage.operation.StorageUploadFileOperation
import com.amplifyframework.storage.options.StorageGetUrlOptions
import com.amplifyframework.storage.result.StorageGetUrlResult
import com.amplifyframework.storage.result.StorageRemoveResult
import com.amplifyframework.storage.result.StorageUploadFileResult
import org.json.JSONObject
import java.io.File
import java.io.IOException

class LocalStoragePlugin : StoragePlugin<Any>(), StorageCategoryBehavior by LocalCloud.notCalled<StorageCategoryBehavior>() {
    override fun getPluginKey() = "awsS3StoragePlugin"
    override fun configure(pluginConfiguration: JSONObject?, context: Context) {}
    override fun getEscapeHatch(): Any? = null
    override fun getVersion() = "local"

    private fun stored(key: String) = LocalCloud.file("storage/$key")

    override fun uploadFile(
        key: String, local: File, onSuccess: Consumer<StorageUploadFileResult>, onError: Consumer<StorageException>,
    ): StorageUploadFileOperation<*> = object : StorageUploadFileOperation<String>(key) {
        override fun start() = try {
            local.copyTo(stored(key), overwrite = true)
            onSuccess.accept(StorageUploadFileResult.fromKey(key))
        } catch (e: IOException) {
            onError.accept(StorageException("Could not upload $key", e, "Check the local file"))
        }
        // Pausing, resuming and cancelling do nothing, since the copy is done before start()
        // returns; the S3 plugin's transfers can be paused and cancelled.
        override fun pause() {}
        override fun resume() {}
        override fun cancel() {}
    }.apply { start() }

    override fun remove(
        key: String, onSuccess: Consumer<StorageRemoveResult>, onError: Consumer<StorageException>,
    ): StorageRemoveOperation<*> = object : StorageRemoveOperation<String>(key) {
        override fun start() {
            stored(key).delete()
            onSuccess.accept(StorageRemoveResult.fromKey(key))
        }
    }.apply { start() }

    override fun getUrl(
        key: String, options: StorageGetUrlOptions,
        onSuccess: Consumer<StorageGetUrlResult>, onError: Consumer<StorageException>,
    ): StorageGetUrlOperation<*> = object : StorageGetUrlOperation<String>(key) {
        // The options are ignored, while the S3 plugin uses their expiry for the signed URL it
        // returns.
        override fun start() = onSuccess.accept(StorageGetUrlResult.fromUrl(stored(key).toURI().toURL()))
    }.apply { start() }
}

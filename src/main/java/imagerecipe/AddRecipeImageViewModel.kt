package imagerecipe

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.Result
import com.dalmedex.chefs.model.recipes.RecipeBlocks
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import usecase.ExtractRecipeBlocksUseCase

/**
 * The photos of one recipe, shared by the screens of the add-from-image graph: the photo being
 * cropped (imageData), the pages kept (bitmaps) and the text blocks read from them.
 */
class AddRecipeImageViewModel(
    private val contentResolver: ContentResolver,
    private val extractRecipeBlocksUseCase: ExtractRecipeBlocksUseCase,
) : ViewModel() {
    /**
     * Null until a photo is set for cropping, or after it is cleared with null.
     */
    private val imageDataLiveData = MutableLiveData<Bitmap?>()
    /**
     * Starts empty, so addCachedImage and loadCachedImages never see a null list.
     */
    private val bitmapsLiveData = MutableLiveData<List<Bitmap>>(emptyList())
    /**
     * No initial value: observers get nothing until the first read finishes.
     */
    private val blocksResultLiveData = MutableLiveData<Result<List<RecipeBlocks>>>()

    val imageData: LiveData<Bitmap?> get() = imageDataLiveData
    val bitmaps: LiveData<List<Bitmap>> get() = bitmapsLiveData
    val blocksResult: LiveData<Result<List<RecipeBlocks>>> get() = blocksResultLiveData

    fun setImageData(bitmap: Bitmap?) {
        imageDataLiveData.value = bitmap
    }

    fun addCachedImage(bitmap: Bitmap) {
        // A new list each time, so observers see a changed value; setValue must run on the main
        // thread.
        bitmapsLiveData.value = bitmapsLiveData.value.orEmpty() + bitmap
    }

    /** Reads the pictures, unreadable ones left out, and then their text. */
    fun loadFromUris(uris: List<Uri>) = viewModelScope.launch(Dispatchers.IO) {
        // A null stream, a decode that throws, or a null decode drops that uri, so pictures can be
        // fewer than uris.
        val pictures = uris.mapNotNull { uri ->
            runCatching { contentResolver.openInputStream(uri)?.use(BitmapFactory::decodeStream) }.getOrNull()
        }.map(::downscale)
        // postValue, as this runs on the IO dispatcher; the read pictures replace any pages kept
        // before.
        bitmapsLiveData.postValue(pictures)
        blocksResultLiveData.postValue(extractRecipeBlocksUseCase.extractRecipeBlocks(pictures))
    }

    /** Reads the text of the pages taken with the camera. */
    fun loadCachedImages() = viewModelScope.launch(Dispatchers.IO) {
        // Reads whatever pages are kept now; an empty list is still passed on.
        blocksResultLiveData.postValue(extractRecipeBlocksUseCase.extractRecipeBlocks(bitmaps.value.orEmpty()))
    }

    /** A picture whose longer side is above MAX_SIDE is scaled down to it. */
    private fun downscale(bitmap: Bitmap): Bitmap {
        // 4096×3072 gives scale 0.5 and 2048×1536; 1000×800 gives 2.048 and is returned unchanged.
        val scale = MAX_SIDE.toFloat() / maxOf(bitmap.width, bitmap.height)
        if (scale >= 1) return bitmap
        // The new sides are truncated to whole pixels, with filtering on.
        return Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt(), (bitmap.height * scale).toInt(), true)
    }

    companion object {
        private const val MAX_SIDE = 2048
    }
}

/*
 * Keeps recipes in the local DAO, along with square-cropped, compressed JPEG copies of their
 * images in an "images" folder under the app's external files directory. Writes first pass each
 * recipe's image URIs through saveRecipeImages. That loads each image with Glide, crops and
 * compresses it into the folder, and returns file URIs that replace the originals before the
 * recipe becomes a UserRecipeEntity for the DAO. Reads are paged flows that turn entities back
 * into recipes, with paths resolved against the same folder. Deletes remove database rows and then
 * image files. One instance is cached by the companion Provider.
 */
package app.local.recipes

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.graphics.drawable.toBitmap
import androidx.core.net.toFile
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.map
import app.core.AppLogger
import app.core.AppLogger.LogTag.LOCAL_DB
import app.core.Result
import app.core.UrlKey
import app.dao.RecipeDao
import app.data.repository.LocalRecipeStore
import app.model.DateFormatter
import app.model.UserRecipeEntity
import id.zelory.compressor.Compressor
import id.zelory.compressor.constraint.format
import id.zelory.compressor.constraint.size
import id.zelory.compressor.constraint.destination
import id.zelory.compressor.constraint.quality
import id.zelory.compressor.constraint.resolution
import app.query.RecipeFilter
import com.bumptech.glide.Glide
import com.dalmedex.chefs.datasource.local.model.AppDatabase
import com.dalmedex.chefs.model.recipes.Recipe
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import java.io.File
import java.io.FileOutputStream
import java.util.Date

class LocalDataSourceImpl(
    private val context: Context,
    private val dao: RecipeDao
) : LocalRecipeStore {


    /**
     * getExternalFilesDir returns null when shared storage is unavailable, so the first access
     * would then throw on the non-null assertion.
     */
    private val imagesDir by lazy { File(context.getExternalFilesDir(null)!!, "images") }

    override suspend fun updateRecipe(oldRecipe: Recipe, newRecipe: Recipe): Result<Recipe> {

        // Delete now old images missing in the new recipe
        val oldImageInfoPairs = oldRecipe.imagesURIs.zip(oldRecipe.imagesIDs)
        // URIs and IDs are compared as pairs, so an image counts as unchanged only if both match;
        // old [(a,1),(b,2)] against new [(a,1),(c,3)] deletes only b.
        val newImageInfoPairs = newRecipe.imagesURIs.zip(newRecipe.imagesIDs)
        oldImageInfoPairs
            .minus(newImageInfoPairs.toSet())
            .forEach { (imgUri, _) -> deleteImage(imgUri) }

        // Save new images from the new recipe
        val pairsToAdd = newImageInfoPairs
            .withIndex()
            .filterNot { oldImageInfoPairs.contains(it.value) }
            .map { Pair(it.index, it.value) }
        // Starts as the new URIs so unchanged images keep their existing local URIs; only the
        // indices in pairsToAdd are overwritten below.
        val imgUris: MutableList<Uri?> = newImageInfoPairs
            .map { it.first }
            .toMutableList()

        pairsToAdd.forEach {
            // saveRecipeImages returns an empty list when saving fails, so getOrNull(0) stores
            // null in that slot and marks it for removal.
            imgUris[it.first] = saveRecipeImages(
                listOf(it.second.first),
                listOf(it.second.second)
            ).getOrNull(0)
        }

        // if any image could not be downloaded, don't add it, nor its ID
        newRecipe.imagesIDs = newImageInfoPairs.filterIndexed { i, _ -> imgUris[i] != null }.map { it.second }
        // IDs are filtered by index before the nulls are dropped so both lists stay aligned: URIs
        // [u0,null,u2] keep IDs [id0,id2] and URIs [u0,u2].
        newRecipe.imagesURIs = imgUris.filterNotNull().toMutableList()

        val recipeEntity = UserRecipeEntity.fromRecipe(newRecipe)
        dao.insertRecipe(recipeEntity)
        return Result.Success(recipeEntity.toRecipe(getImagesDir()))
    }


    override suspend fun insertRecipes(recipes: List<Recipe>): Result<List<Recipe>> {

        val newRecipes = arrayListOf<Recipe>()
        for (recipe in recipes) {

            // saveRecipeImages stops at the first failure, so this holds the saved images in
            // order, possibly fewer than the input.
            val imgUris = saveRecipeImages(recipe.imagesURIs, recipe.imagesIDs).toMutableList()

            // A shortfall is only logged; the recipe is still stored with the shorter URI list and
            // its IDs unchanged.
            if (imgUris.size != recipe.imagesURIs.size) {
                val error = Exception("Could not save all images to local db")
                AppLogger.instance.logError(LOCAL_DB, "insertRecipes()", error)
            }

            recipe.imagesURIs = imgUris
            newRecipes.add(recipe)
        }

        val recipeEntities = newRecipes.map { UserRecipeEntity.fromRecipe(it) }
        // zip pairs each row id returned by the DAO with the entity at the same position, and
        // truncates to the shorter list.
        return Result.Success(dao.insertRecipes(recipeEntities)
            .zip(recipeEntities).map { (id, entity) ->
                entity.toRecipe(getImagesDir(), id)
            })
    }


    override fun observeRecipes(): Flow<PagingData<Recipe>> {
        // Pages of five rows without placeholders; the same configuration is used by
        // searchRecipes.
        val pager = Pager(
            PagingConfig(
                pageSize = 5,
                enablePlaceholders = false,
                initialLoadSize = 5
            )
        ) { dao.getAllRecipes() }


        // Wraps the pager flow so each page of UserRecipeEntity entities is mapped to Recipe with image
        // paths resolved against the images directory.
        return object : Flow<PagingData<Recipe>> {

            /**
             * Each collect starts a fresh collection of pager.flow, and each page is mapped lazily
             * as it is emitted.
             */
            override suspend fun collect(collector: FlowCollector<PagingData<Recipe>>) {

                pager.flow.collect(object : FlowCollector<PagingData<UserRecipeEntity>> {
                    override suspend fun emit(value: PagingData<UserRecipeEntity>) {

                        collector.emit(value.map { recipeEntity: UserRecipeEntity ->
                            recipeEntity.toRecipe(getImagesDir())
                        })
                    }
                })
            }
        }
    }

    override fun deleteRecipes(recipes: List<Recipe>) {

        recipes.forEach { recipe ->
            val recipeEntity = UserRecipeEntity.fromRecipe(recipe)
            dao.deleteRecipe(recipeEntity)
            // Files are removed after the row; a failed deletion is logged inside deleteImage and
            // does not stop the loop.
            recipe.imagesURIs.forEach { deleteImage(it) }
        }

    }

    override fun searchRecipes(query: String): Flow<PagingData<Recipe>> {
        // The query is wrapped in a RecipeFilter, and the DAO builds a new paging source whenever
        // the pager asks for one.
        val pager = Pager(
            PagingConfig(
                pageSize = 5,
                enablePlaceholders = false,
                initialLoadSize = 5
            )
        ) { dao.filterRecipes(RecipeFilter(query)) }

        return object : Flow<PagingData<Recipe>> {

            override suspend fun collect(collector: FlowCollector<PagingData<Recipe>>) {

                pager.flow.collect(object : FlowCollector<PagingData<UserRecipeEntity>> {
                    override suspend fun emit(value: PagingData<UserRecipeEntity>) {

                        collector.emit(value.map { recipeEntity: UserRecipeEntity ->
                            recipeEntity.toRecipe(getImagesDir())
                        })
                    }
                })
            }
        }

    }


    override fun clearRecipes() {
        dao.clearRecipes()
        // Image files are wiped only after the table is cleared, and a failure here is only
        // logged.
        val deleted = deleteAllImages()
        if (deleted is Result.Failure) {
            AppLogger.instance.logError(LOCAL_DB, "clearDatabase()", deleted.exception)
        }
    }


    private suspend fun saveRecipeImages(imagesURIs: List<Uri>, imagesIDs: List<String>)
            : List<Uri> {

        val newImgUris = mutableListOf<Uri>()

        // One try covers the whole loop, so the first exception skips all remaining images and the
        // URIs saved so far are returned.
        try {
            for ((index, imgUri) in imagesURIs.withIndex()) {

                // submit().get() blocks the calling thread until Glide has loaded the image.
                val bitmap = Glide.with(context)
                    .load(UrlKey.create(imgUri))
                    .submit()
                    .get()
                    .toBitmap()

                // A missing ID becomes an empty name, which createImageFile replaces with a
                // timestamped file name.
                val imgName = imagesIDs.getOrElse(index) { "" }
                val imgFile = createImageFile(imgName)
                // The square crop is written at full JPEG quality first, and a crop failure is
                // rethrown to the outer catch.
                FileOutputStream(imgFile).use { imgStream ->
                    when (val square = cropToSquare(bitmap)) {
                        is Result.Failure -> throw square.exception
                        is Result.Success -> {
                            square.data.compress(Bitmap.CompressFormat.JPEG, 100, imgStream)
                        }
                    }
                }
                // Compressor rewrites the same file, with a 1080×1080 resolution bound and a size
                // target of 512 × 1024 = 524288 bytes.
                Compressor.compress(context, imgFile) {
                    resolution(1080, 1080)
                    quality(100)
                    size((512 * 1024).toLong())
                    format(Bitmap.CompressFormat.JPEG)
                    destination(imgFile)
                }
                newImgUris.add(Uri.fromFile(imgFile))
            }
        } catch (e: Exception) {
            AppLogger.instance.logError(LOCAL_DB, "saveRecipeImages()", e)
        }

        return newImgUris
    }


    @Throws(SecurityException::class)
    private fun createImageFile(imgName: String): File {

        // A non-empty ID is used verbatim as the file name, so saving the same ID again overwrites
        // that file.
        val filename = imgName.ifEmpty {
            "IMG_${DateFormatter.formatFileStamp(Date())}.jpeg"
        }
        // Creates the folder if it is missing, for example after it has been removed externally.
        imagesDir.mkdirs()
        return File(imagesDir, filename)
    }

    private fun deleteImage(imgUri: Uri): Result<Unit> {
        try {
            // toFile throws for URIs without a file scheme; that is caught and returned as
            // Failure, while a false return from delete is not checked.
            imgUri.toFile().delete()
        } catch (e: Exception) {
            AppLogger.instance.logError(LOCAL_DB, "deleteImage()", e)
            return Result.Failure(e)
        }

        return Result.Success(Unit)
    }

    private fun deleteAllImages(): Result<Unit> {

        val imagesDir = getImagesDir()

        // Delete files in directory
        var res: Result<Unit> = Result.Success(Unit)
        // listFiles returns null when the folder does not exist, in which case nothing is deleted
        // and Success is returned.
        imagesDir.listFiles()?.forEach { file ->
            if (file.toString().endsWith(".jpeg"))
                try {
                    file.delete()
                } catch (e: Exception) {
                    AppLogger.instance.logError(LOCAL_DB, "deleteAllImages()", e)
                    // Only the first failure is kept, but later files are still attempted.
                    if (res !is Result.Failure)
                        res = Result.Failure(e)
                }
        }
        return res
    }


    @JvmName("imagesFolder") // the lazy imagesDir already has a getImagesDir getter
    private fun getImagesDir() = imagesDir


    // Crops the centre of the bitmap to a square with the length of its shorter side
    private fun cropToSquare(bitmap: Bitmap): Result<Bitmap> {
        val width: Int = bitmap.width
        val height: Int = bitmap.height
        // For a 400×300 bitmap: side 300, cropW (400−300)/2 = 50, cropH (300−400)/2 = −50 clamped
        // to 0, giving a 300×300 crop at (50,0).
        val newWidth = if (height > width) width else height
        var cropW = (width - height) / 2
        cropW = if (cropW < 0) 0 else cropW
        var cropH = (height - width) / 2
        cropH = if (cropH < 0) 0 else cropH

        return try {
            // Any exception from createBitmap becomes a Failure, which saveRecipeImages rethrows.
            val cropImg: Bitmap = Bitmap.createBitmap(bitmap, cropW, cropH, newWidth, newWidth)
            Result.Success(cropImg)
        } catch (e: Exception) {
            AppLogger.instance.logError(LOCAL_DB, "cropToSquare()", e)
            Result.Failure(e)
        }
    }

    companion object Provider {
        private var instance: LocalRecipeStore? = null

        fun getInstance(context: Context): LocalRecipeStore {

            // The instance is built on the first call using that context's database; the contexts
            // passed in later calls are ignored.
            if (instance == null) {
                instance = LocalDataSourceImpl(
                    context,
                    AppDatabase.getInstance(context).recipeDao()
                )
            }
            return instance!!
        }
    }
}

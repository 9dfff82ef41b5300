/*
 * Stores and loads a user's recipes in DynamoDB through the injected mapper, and keeps their
 * images in Amplify Storage under keys of the form userId/imageId. Each public operation checks
 * connectivity first, converts between Recipe and RecipeRemoteEntity, and turns errors into
 * Result.Failure. When the injected retryIfUnauthorizedAccess callback returns true, the caught
 * exception makes the operation call itself again with the same arguments. Inserts and updates
 * upload images before saving the entity, so a failed upload means no save, and uploads that
 * already succeeded are removed again. Deletes remove images only for recipes the batch delete did
 * not report as unprocessed.
 */
package app.recipes.remote

import android.net.Uri
import androidx.core.net.toFile
import app.core.AppLogger
import app.core.Result
import app.exceptions.NoInternetConnectionException
import app.exceptions.TimeoutException
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBQueryExpression
import com.amplifyframework.core.Amplify
import com.amplifyframework.predictions.models.Language
import com.amplifyframework.storage.StorageCategory
import com.amplifyframework.storage.StorageException
import com.amplifyframework.storage.result.StorageRemoveResult
import com.amplifyframework.storage.result.StorageUploadFileResult
import com.dalmedex.chefs.datasource.remote.model.RecipeLink
import com.dalmedex.chefs.datasource.remote.model.RecipeRemoteEntity
import com.dalmedex.chefs.model.recipes.Recipe
import java.util.concurrent.CountDownLatch

/**
 * Remote recipe operations
 * Data sources:
 * - Recipes - DynamoDB (AWS NoSQL)
 * - Images - Amplify Storage
 */
class RecipeRemoteRepository constructor(
    private val isInternetAvailable : () -> Boolean,
    // return true if should repeat task
    private val retryIfUnauthorizedAccess : (Exception, Boolean) -> Boolean,
    // detects the language of the given text
    private val detectLanguage : (String) -> app.core.Result<Language>,
    // returns current user ID
    private val getCurrentUserId : (String?) -> String,
    // resolves recipe's image IDs to URIs
    private val syncGetImagesUris : (String, List<String>) -> app.core.Result<List<Uri>>,
    // AWS DynamoDB
    private val dynamoDBMapper: DynamoDBMapper
) {
    // AWS S3 IMAGE STORAGE
    private val storage: StorageCategory = Amplify.Storage

    /**
     * Image removals are started without waiting: storage.remove reports back through callbacks,
     * so this returns before any removal finishes, and removal errors are only logged by
     * onImageDeleteError. The key is built the same way as in uploadImages, so a pair from an
     * upload maps to the same object.
     */
    private fun deleteImages(images : List<Pair<String,Uri>>) {
        try {
            val userId = getCurrentUserId(null)
            // remove image from storage
            for (image in images) {
                storage.remove(
                    userId + '/' + image.first,
                    { onImagesDeleted(it) },
                    { onImageDeleteError(it) })
            }
        }
        catch (e : Exception){
            AppLogger.logError(AppLogger.LogTag.AMPLIFY, "asyncDeleteImages()", e)
            // This passes true as the second argument, as every caller does except getRecipe,
            // which passes false; on true the whole list is removed again.
            if(retryIfUnauthorizedAccess(e, true))
                deleteImages(images)
        }
    }
    /**
     * Uploads run one at a time and block the caller: each upload gets its own latch, and either
     * callback counts it down. On success, the returned list holds the pairs in upload order; on
     * the first failure, the uploads done so far are removed and that failure is returned.
     */
    private fun uploadImages(images : List<Pair<String,Uri>>) : app.core.Result<List<Pair<String,Uri>>> {
        val savedImages = mutableListOf<Pair<String,Uri>>()
        try{
            var exception: Exception? = null
            val userId = getCurrentUserId(null)
            // upload new images
            for(image in images) {
                // Each image starts with no error, so the check after await reflects only this
                // upload.
                exception = null
                val waitForUpload = CountDownLatch(1)
                storage.uploadFile(
                    userId + '/' + image.first,
                    image.second.toFile(),
                    { addUploadedImage(savedImages, image, waitForUpload, it) },
                    {
                        AppLogger.logError(AppLogger.LogTag.AMPLIFY, "Upload file exception", it)
                        // The error is stored before countDown, so it is already set when await
                        // returns and the check below reads it.
                        exception = it
                        waitForUpload.countDown()
                    }
                )
                // wait for upload completed
                waitForUpload.await()
                // if any upload fail, stop all uploads
                if(exception != null)
                    break
            }
            // if any upload fail, delete saved images and return error
            if(exception != null) {
                // This removes only the images whose success callback ran, so storage is left as
                // it was before the call.
                deleteImages(savedImages)
                return app.core.Result.Failure(exception)
            }
            return app.core.Result.Success(savedImages)
        }
        catch (e: Exception) {
            AppLogger.logError(AppLogger.LogTag.AMPLIFY, "syncUploadImages()", e)
            // Partial uploads are removed before any retry, and the retry uploads the full input
            // list again.
            deleteImages(savedImages)
            return if(retryIfUnauthorizedAccess(e, true))
                uploadImages(images)
            else
                app.core.Result.Failure(e)
        }
    }
    /**
     * The remove result is not used; a successful removal needs no follow-up.
     */
    private fun onImagesDeleted(result : StorageRemoveResult) {
    }
    private fun onImageDeleteError(error: StorageException) {
        AppLogger.logError(AppLogger.LogTag.AMPLIFY,"Storage delete exception", error)
    }
    /**
     * The pair is added before the latch is released, so when await returns in uploadImages,
     * savedImages already holds every image uploaded so far.
     */
    private fun addUploadedImage(
        savedImages: MutableList<Pair<String, Uri>>,
        imagePair : Pair<String, Uri>,
        latch: CountDownLatch,
        result : StorageUploadFileResult
    ) {
        savedImages.add(imagePair)
        latch.countDown()
    }
    /**
     * Deletes all recipes from AWS
     * @param recipes
     * @return app.core.Result.Success - list of all deleted recipes
     * @return app.core.Result.Failure - if no recipe could be deleted
     */
    fun deleteRecipes(recipes : List<Recipe>, currentUserUsername: String) : app.core.Result<List<Recipe>>{
        // This is filled with every requested recipe once the batch delete has run. Recipes named
        // in unprocessed delete requests are removed from it below, and what remains is returned.
        val deletedRecipes = mutableListOf<Recipe>()
        try {
            // if 0 remote entities to delete, exit
            if (recipes.isEmpty())
                // An empty list succeeds before the connectivity check, so it also succeeds
                // offline.
                return app.core.Result.Success(recipes)
            // if offline
            if (!isInternetAvailable())
                return app.core.Result.Failure(NoInternetConnectionException())

            // Each recipe is sent with the current user as owner, and an empty author username
            // falls back to currentUserUsername, as insertRecipe does when saving, so the built
            // keys match the stored ones.
            val userId = getCurrentUserId(null)

            // batch delete dynamodb
            val failedBatches = dynamoDBMapper.batchDelete(
                recipes.map { recipe -> RecipeRemoteEntity.fromRecipe(
                    recipe = recipe,
                    ownerId = userId,
                    authorId = if (recipe.recipeAuthorId.isNullOrEmpty()) "" else recipe.recipeAuthorId!!,
                    authorUsername = if (recipe.recipeAuthorUsername.isNullOrEmpty()) currentUserUsername else recipe.recipeAuthorUsername!!
                ) }
            )
            // This runs only after batchDelete returns; if batchDelete throws, the list stays
            // empty and the catch below returns Failure.
            deletedRecipes.addAll(recipes)
            // if batch delete successful, exit and delete images
            if(failedBatches.isEmpty()) {
                // zip pairs ids and uris by position and drops the extra tail of the longer list,
                // so an image without a matching uri is not removed.
                recipes.forEach { deleteImages(it.imagesIDs zip it.imagesURIs) }
                return app.core.Result.Success(recipes)
            }
            var exception : Exception? = null
            // check failed batches (keep the last exception and drop all unprocessed recipes)
            for(failedBatch in failedBatches) {
                // Only the last failed batch's exception survives the loop; if it is null, the
                // method still returns Success with the recipes that remain.
                exception = failedBatch.exception
                // remove all unprocessed recipes, the rest were deleted
                for(unprocessedItems in failedBatch.unprocessedItems.values) {
                    for(unprocessedItem in unprocessedItems) {
                        val deleteRequest = unprocessedItem.deleteRequest ?: continue
                        // Requests without a delete part or a string RecipeId key are skipped, so
                        // their recipes stay in the returned list.
                        val id = deleteRequest.key["RecipeId"]?.s ?: continue
                        // Only the first recipe with that remote id is dropped. For example, with
                        // A, B and C requested and B's key unprocessed, the list becomes A, C, and
                        // only their images are removed.
                        for(index in deletedRecipes.indices) {
                            if(deletedRecipes[index].recipeRemoteId == id){
                                deletedRecipes.removeAt(index)
                                break
                            }
                        }
                    }
                }
            }
            // delete images of deleted recipes
            deletedRecipes.forEach { deleteImages(it.imagesIDs zip it.imagesURIs) }
            // throw exception to notify delete failed
            if(exception != null) throw exception

            return app.core.Result.Success(deletedRecipes)
        }
        catch (e: Exception){
            AppLogger.logError(AppLogger.LogTag.AMPLIFY, "deleteRecipe()", e)
            return if(retryIfUnauthorizedAccess(e, true))
                deleteRecipes(recipes, currentUserUsername)
            else {
                // if no recipe is left in the list, return exception else return the list
                if(deletedRecipes.isEmpty())
                    app.core.Result.Failure(e)
                else
                    app.core.Result.Success(deletedRecipes)
            }
        }
    }
    fun getOwnRecipes() : app.core.Result<List<Recipe>> {
        try {
            if (!isInternetAvailable())
                return app.core.Result.Failure(NoInternetConnectionException())

            val userId = getCurrentUserId(null)
            // The query uses the current user's id as the hash key, so it returns only recipes
            // stored under that owner.
            val queryExpression = DynamoDBQueryExpression<RecipeRemoteEntity>()
                .withHashKeyValues(RecipeRemoteEntity(userId = userId))

            val paginatedList = dynamoDBMapper.query(RecipeRemoteEntity::class.java, queryExpression)
            val recipesList = mutableListOf<Recipe>()

            // Each entity's image ids are resolved to uris in turn; the first failure returns that
            // Failure, and no recipes are returned.
            for (awsRecipe in paginatedList) {
                val listImagesIDs = awsRecipe.imagesIDs ?: emptyList()
                val imagesURIs = syncGetImagesUris(userId, listImagesIDs)
                if(imagesURIs is app.core.Result.Failure) return imagesURIs

                // The author username is blanked whenever the author id is empty, so both fields
                // come back empty together.
                recipesList.add(awsRecipe.toRecipe(
                    authorId = awsRecipe.authorId,
                    authorUsername = if(awsRecipe.authorId.isEmpty()) "" else awsRecipe.authorUsername
                ).also { it.imagesURIs = (imagesURIs as app.core.Result.Success<List<Uri>>).data.toMutableList() })
            }
            return app.core.Result.Success(recipesList)
        }
        catch (e : Exception){
            AppLogger.logError(AppLogger.LogTag.AMPLIFY, "getOwnRecipes()", e)
            return if(retryIfUnauthorizedAccess(e, true))
                getOwnRecipes()
            else
                app.core.Result.Failure(e)
        }
    }

    fun getRecipe(recipeLink: RecipeLink): app.core.Result<Recipe> {
        try {
            if (!isInternetAvailable())
                return app.core.Result.Failure(NoInternetConnectionException())

            val key = RecipeRemoteEntity(userId = recipeLink.userId)
            key.recipeId = recipeLink.recipeId

            // Unlike the other methods, this passes a fallback argument instead of null, and the
            // result is only compared with ids below.
            val currentUserId = getCurrentUserId("NOT_AUTH_USER")
            // The key carries the link's userId and recipeId. A missing item is reported as
            // TimeoutException, not as a separate not-found error.
            val remoteEntity = dynamoDBMapper.load(key) ?: return app.core.Result.Failure(TimeoutException())

            val listImagesIDs = remoteEntity.imagesIDs ?: emptyList()
            // Images are looked up under the link owner's id, not the current user's, because that
            // is the prefix they were uploaded under.
            val imagesURIs = syncGetImagesUris(recipeLink.userId, listImagesIDs)
            if(imagesURIs is app.core.Result.Failure) return imagesURIs

            // An empty author id means the owner wrote the recipe, so the owner id is used as the
            // author.
            val authorId = remoteEntity.authorId.ifEmpty { remoteEntity.userId }

            // recipe opened from a link is private and not favourite
            remoteEntity.favourite = false
            remoteEntity.`private` = true

            // The author fields are blanked when the current user is the author, and userId is
            // blanked when the current user owns the item. For example, a link to the viewer's own
            // recipe returns empty author and owner fields.
            return app.core.Result.Success(remoteEntity
                .toRecipe(
                    authorId = if(authorId == currentUserId) "" else authorId,
                    authorUsername = if(authorId == currentUserId) "" else remoteEntity.authorUsername,
                    userId = if(remoteEntity.userId != currentUserId) remoteEntity.userId else ""
                )
                .also { it.imagesURIs = (imagesURIs as app.core.Result.Success<List<Uri>>).data.toMutableList() }
            )
        }
        catch (e : Exception){
            AppLogger.logError(AppLogger.LogTag.AMPLIFY, "getRecipe()", e)
            // This passes false where every other caller passes true.
            return if(retryIfUnauthorizedAccess(e, false))
                getRecipe(recipeLink)
            else
                app.core.Result.Failure(e)
        }
    }
    fun insertRecipe(recipe : Recipe, currentUserUsername: String) : app.core.Result<Recipe> {
        try {
            if (!isInternetAvailable())
                return app.core.Result.Failure(NoInternetConnectionException())

            val userId = getCurrentUserId(null)

            // set recipe language if needed
            if (recipe.language.isEmpty()) {
                // set recipe text to detect language
                val textLengthLimit = 100
                val textToDetectLanguage = StringBuilder()
                // add instructions
                if (recipe.instructionsList.isNotEmpty())
                    textToDetectLanguage.append(recipe.instructionsList.joinToString(" ") { it.text }, " ")
                if (recipe.description.isNotEmpty())
                    textToDetectLanguage.append(recipe.description, " ")
                if (recipe.ingredientsList.isNotEmpty())
                    textToDetectLanguage.append(recipe.ingredientsList.joinToString(" ") { it.text }, " ")
                // add recipe name
                val text = textToDetectLanguage.append(recipe.name).trim().take(textLengthLimit).toString()

                val languageDetectResult = detectLanguage(text)
                if(languageDetectResult is app.core.Result.Failure) return languageDetectResult
                // The detected language is written into the caller's Recipe object, so it survives
                // a failed upload or a retry.
                recipe.language = (languageDetectResult as app.core.Result.Success<Language>).data.value.languageCode
            }

            // upload images to AWS S3
            val imageUpload = uploadImages(recipe.imagesIDs zip recipe.imagesURIs)
            // Returning here skips the DynamoDB save; uploadImages has already removed any images
            // it uploaded before the failure.
            if(imageUpload is app.core.Result.Failure) return imageUpload

            // SAVE TO AWS DYNAMO
            val authorId = if (recipe.recipeAuthorId.isNullOrEmpty()) "" else recipe.recipeAuthorId!!
            val authorUsername = if (recipe.recipeAuthorUsername.isNullOrEmpty()) currentUserUsername else recipe.recipeAuthorUsername!!
            val remoteEntity = RecipeRemoteEntity.fromRecipe(recipe, userId, authorId, authorUsername)
            // set current user as owner
            remoteEntity.userId = userId
            // The id is generated after the owner is set and before save, so the returned recipe
            // carries the id that was stored.
            remoteEntity.generateRecipeId()
            // aws save
            dynamoDBMapper.save(remoteEntity)
            // return recipe with set AWS id
            val resultRecipe = remoteEntity.toRecipe(
                localId = recipe.recipeLocalId,
                authorId = if(remoteEntity.authorId == userId) "" else remoteEntity.authorId,
                authorUsername = if(remoteEntity.authorUsername != currentUserUsername) remoteEntity.authorUsername else ""
            ).also { it.imagesURIs = recipe.imagesURIs }
            return app.core.Result.Success(resultRecipe)
        }
        catch (e: Exception){
            AppLogger.logError(AppLogger.LogTag.AMPLIFY, "insertRecipe()", e)
            // Removal runs for every image of the recipe, whether or not its upload happened,
            // before any retry uploads them again.
            deleteImages(recipe.imagesIDs zip recipe.imagesURIs)
            return if(retryIfUnauthorizedAccess(e, true))
                insertRecipe(recipe, currentUserUsername)
            else
                app.core.Result.Failure(e)
        }
    }

    /**
     * Removals happen before uploads, the save happens only after all uploads succeed, and the
     * removals are not awaited.
     */
    fun updateRecipe(newRecipe : Recipe, currentUserUsername: String, oldRecipe : Recipe) : app.core.Result<Recipe> {
        try {
            if (!isInternetAvailable())
                return app.core.Result.Failure(NoInternetConnectionException())

            val userId = getCurrentUserId(null)
            val authorId = if (newRecipe.recipeAuthorId.isNullOrEmpty()) "" else newRecipe.recipeAuthorId!!
            val authorUsername = if (newRecipe.recipeAuthorUsername.isNullOrEmpty()) currentUserUsername else newRecipe.recipeAuthorUsername!!

            val remoteEntity = RecipeRemoteEntity.fromRecipe(
                recipe = newRecipe,
                ownerId = userId,
                authorId = authorId,
                authorUsername = authorUsername
            )

            // sync images
            val oldImages = oldRecipe.imagesIDs zip oldRecipe.imagesURIs
            // Removal goes by id and upload by whole pair: an id whose uri changed is uploaded
            // again over its key and not removed, so a late removal can't delete the new image.
            val currentImages = newRecipe.imagesIDs zip newRecipe.imagesURIs
            // For example, with old images (a,u1),(b,u2) and new images (b,u3),(c,u4), the ids are
            // {b,c}. Only (a,u1) is removed, and both (b,u3) and (c,u4) are uploaded, because
            // neither pair is in the old set.
            val currentIds = newRecipe.imagesIDs.toSet()
            // remove old images (deleted images)
            deleteImages(oldImages.filterNot { it.first in currentIds })
            // add new images (added images)
            val imageUpload = uploadImages(currentImages.minus(oldImages.toSet()))
            // By this point the removals above have already been issued, and the entity is not
            // saved.
            if(imageUpload is app.core.Result.Failure) return imageUpload

            // SAVE TO AWS DYNAMO
            dynamoDBMapper.save(remoteEntity)
            // return recipe with set AWS id
            val resultRecipe = remoteEntity.toRecipe(
                localId = newRecipe.recipeLocalId,
                authorId = if(remoteEntity.authorId == userId) "" else remoteEntity.authorId,
                authorUsername = if(remoteEntity.authorUsername != currentUserUsername) remoteEntity.authorUsername else ""
            )
            // The uris come from newRecipe, not from the saved entity, so the caller's local uris
            // are returned unchanged.
            resultRecipe.imagesURIs = newRecipe.imagesURIs
            return app.core.Result.Success(resultRecipe)
        }
        catch (e: Exception){
            AppLogger.logError(AppLogger.LogTag.AMPLIFY, "updateRecipe()", e)
            return if(retryIfUnauthorizedAccess(e, true))
                updateRecipe(newRecipe, currentUserUsername,  oldRecipe)
            else
                app.core.Result.Failure(e)
        }
    }
}

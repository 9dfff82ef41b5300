/*
 * Gets the photos of a recipe either from the device's back camera through CameraX or from the
 * system picker for several images. Picked images go straight to the editor as URIs. A captured
 * photo is turned upright with Glide and stored as imageData in a view model scoped to the image
 * navigation graph. Keeping the crop adds it to that view model's cached images before the editor
 * opens. imageData is the mode switch: null means camera mode and non-null means cropping. The
 * button texts, the navigation icon, the back behaviour and the click actions are all derived from
 * it.
 */
package com.dalmedex.chefs.ui.main_activity.add_recipe.add_recipe_from_image_fragment

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.core.AppLogger
import app.core.PermissionCallbacks
import app.core.PermissionDialogs
import app.core.RotateTransformation
import app.ui.binding.AddRecipeImageBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.dalmedex.chefs.R
import imagerecipe.AddRecipeImageViewModel
import imagerecipe.AddRecipeImageViewModelFactory

/**
 * Takes or picks the photos of a recipe (destination add_recipe_from_image_fragment, arg
 * openGallery). A photo taken is cropped here; its two buttons then cancel the photo or keep it.
 */
class AddRecipeFromImageFragment : Fragment() {

    /**
     * Implemented by the host so the toolbar icon can follow the camera and crop modes.
     */
    interface OnAddRecipeFromImageListener {
        fun setNavigationIconRes(resId: Int)
    }

    private lateinit var listener: OnAddRecipeFromImageListener
    /**
     * Nullable so that late camera callbacks can tell the view is gone.
     */
    private var binding: AddRecipeImageBinding? = null
    private val getBinding get() = binding!!
    private lateinit var viewModel: AddRecipeImageViewModel
    private lateinit var permissionCallbacks: PermissionCallbacks
    /**
     * Stays null until the camera is bound; takePhoto treats null as no permission yet.
     */
    private var imageCapture: ImageCapture? = null

    /**
     * Registered as a property initializer, because the Activity Result API needs launchers
     * registered before the fragment starts.
     */
    private val requestCameraPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        when {
            granted -> startCamera()
            // A rationale is only offered after a denial that may be asked again; without one the
            // denial is permanent and the never-ask dialog is shown.
            shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) -> permissionCallbacks.onDenied()
            else -> permissionCallbacks.onNeverAskAgain()
        }
    }

    /**
     * Cancelling the picker yields an empty list, which leaves the screen as it is.
     */
    private val pickImages = registerForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
        if (uris.isNotEmpty()) openEditor(uris)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails at attach time if the host lacks the listener.
        listener = context as? OnAddRecipeFromImageListener
            ?: throw RuntimeException("$context must implement ${OnAddRecipeFromImageListener::class.java.simpleName}")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view model is fetched here rather than in onViewCreated, so the data binding below
        // can receive it.
        binding = AddRecipeImageBinding.inflate(inflater, container, false)
        // Shared with the screen that reads the photos, through the image graph's entry.
        viewModel = ViewModelProvider(
            NavHostFragment.findNavController(this).getBackStackEntry(R.id.add_recipe_from_image_navigation),
            AddRecipeImageViewModelFactory(requireActivity().applicationContext)
        ).get(AddRecipeImageViewModel::class.java)
        getBinding.setViewModel(viewModel)
        // Without a lifecycle owner the layout's LiveData bindings would not update.
        getBinding.lifecycleOwner = viewLifecycleOwner
        return getBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        permissionCallbacks = PermissionDialogs.buildPermissionCallbacks(view, layoutInflater)
        // Added disabled and enabled only while cropping, so back during a crop drops the photo
        // instead of leaving the screen.
        val backToCamera = requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, false) {
            viewModel.setImageData(null)
        }
        // Example: with a photo set, capture reads Cancel, gallery reads Save crop and the icon
        // becomes a cross; with null they return to Take photo, Gallery and the back arrow.
        viewModel.imageData.observe(viewLifecycleOwner) { photo ->
            val cropping = photo != null
            backToCamera.isEnabled = cropping
            listener.setNavigationIconRes(if (cropping) R.drawable.ic_clear else R.drawable.ic_back_arrow)
            getBinding.captureButton.setText(if (cropping) R.string.label_cancel else R.string.label_take_photo)
            getBinding.galleryButton.setText(if (cropping) R.string.label_save_crop else R.string.label_gallery)
        }
        getBinding.captureButton.setOnClickListener {
            // In camera mode this shoots; while cropping it discards the photo.
            if (viewModel.imageData.value == null) takePhoto() else viewModel.setImageData(null)
        }
        getBinding.galleryButton.setOnClickListener {
            // In camera mode this opens the picker; while cropping it keeps the cropped part.
            if (viewModel.imageData.value == null) pickImages.launch("image/*") else keepCroppedPhoto()
        }

        if (requireArguments().getBoolean("openGallery")) {
            // The picker opens only on first creation, not after recreation; the camera is never
            // started in gallery mode.
            if (savedInstanceState == null) pickImages.launch("image/*")
        } else if (hasCameraPermission()) {
            // The camera is bound on every view creation, because the binding ends with the view's
            // lifecycle.
            startCamera()
        } else {
            requestCameraPermission.launch(Manifest.permission.CAMERA)
        }
    }

    private fun hasCameraPermission() = ContextCompat.checkSelfPermission(
        requireContext(), Manifest.permission.CAMERA
    ) == PackageManager.PERMISSION_GRANTED

    private fun startCamera() {
        val providerFuture = ProcessCameraProvider.getInstance(requireContext())
        // The provider arrives asynchronously, and this listener runs on the main thread once it
        // is ready.
        providerFuture.addListener({
            // The view may be destroyed before the provider is ready; the camera is then not
            // bound.
            val binding = binding ?: return@addListener
            val capture = ImageCapture.Builder().build()
            val preview = Preview.Builder().build()
            preview.surfaceProvider = binding.cameraPreview.surfaceProvider
            try {
                providerFuture.get().apply {
                    // Earlier use cases are dropped so that only this preview and capture stay
                    // bound.
                    unbindAll()
                    // Bound to the view's lifecycle, so the camera closes with the view.
                    bindToLifecycle(viewLifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, preview, capture)
                }
                // Assigned only after binding succeeds; on failure the error is logged and the
                // field is left unchanged.
                imageCapture = capture
            } catch (e: Exception) {
                AppLogger.instance.logError(AppLogger.LogTag.UI, "startCamera()", e)
            }
        }, ContextCompat.getMainExecutor(requireContext()))
    }

    private fun takePhoto() {
        // Without a bound capture, a permission request is sent, and startCamera runs if it is
        // granted.
        val capture = imageCapture ?: return requestCameraPermission.launch(Manifest.permission.CAMERA)
        getBinding.progressBar.visibility = View.VISIBLE
        capture.takePicture(ContextCompat.getMainExecutor(requireContext()), object : ImageCapture.OnImageCapturedCallback() {
            override fun onCaptureSuccess(image: ImageProxy) {
                // The sensor's rotation is read before the proxy is closed below.
                val rotation = image.imageInfo.rotationDegrees.toFloat()
                // use closes the ImageProxy after conversion, which frees the capture buffer.
                val photo = image.use { it.toBitmap() }
                // The sensor's picture is turned upright before it is cropped.
                Glide.with(this@AddRecipeFromImageFragment).asBitmap().load(photo)
                    .transform(RotateTransformation(rotation))
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            // Setting the photo switches the screen to crop mode through the
                            // imageData observer.
                            viewModel.setImageData(resource)
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {}
                    })
            }

            override fun onError(exception: ImageCaptureException) {
                // Safe calls, because the capture can fail after the view has been destroyed.
                binding?.progressBar?.visibility = View.GONE
                AppLogger.instance.logError(AppLogger.LogTag.UI, "takePhoto()", exception)
            }
        })
    }

    /** The cropped part of the photo becomes a page of the recipe, and the pages are read. */
    private fun keepCroppedPhoto() {
        // When no cropped image is returned, nothing is cached, but the screen still resets and
        // navigates.
        getBinding.cropImageView.getCroppedImage()?.let(viewModel::addCachedImage)
        viewModel.setImageData(null)
        // No URIs are passed; the crop reaches the editor through the shared view model's cache.
        openEditor(null)
    }

    private fun openEditor(uris: List<Uri>?) {
        // URIs travel as an array in the bundle under images, or as null after a crop.
        NavHostFragment.findNavController(this).navigate(
            R.id.navigate_to_edit_recipe_from_image,
            bundleOf("images" to uris?.toTypedArray())
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released so the view hierarchy is not held after the view is destroyed.
        binding = null
    }
}

package app.camera;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.camera.core.impl.utils.MainThreadAsyncHandler;

import java.util.Map;
import java.util.concurrent.Executor;

/**
 * A compat class for CameraManager.
 */
public final class CameraManagerCompat {

    /**
     * Characteristics already read, keyed by camera id. The map is also the lock for each
     * lookup-and-fill, and entries are never removed, so a result lives as long as this instance.
     */
    private final Map<String, CameraCharacteristicsCompat> characteristicsCache = new ArrayMap<>(4);
    private final CameraServiceAdapter cameraService;

    private CameraManagerCompat(@NonNull CameraServiceAdapter cameraService) {
        this.cameraService = cameraService;
    }

    /**
     * Returns a {@link CameraCharacteristicsCompat} instance for the camera specified by cameraId.
     * Results are cached per camera id.
     */
    @NonNull
    public CameraCharacteristicsCompat getCameraCharacteristics(
            @NonNull String cameraId) throws CameraAccessCompatException {
        // The lock is held across the service call. Concurrent first requests for one id therefore
        // read it once and all receive the same instance.
        synchronized (characteristicsCache) {
            CameraCharacteristicsCompat characteristics = characteristicsCache.get(cameraId);
            if (characteristics == null) {
                try {
                    CameraCharacteristics cameraCharacteristics =
                            cameraService.getCameraCharacteristics(cameraId);
                    characteristics = CameraCharacteristicsCompat.of(cameraCharacteristics);
                    // Only a successful read is cached. After a failure, the next call queries the
                    // service again.
                    characteristicsCache.put(cameraId, characteristics);
                } catch (AssertionError e) {
                    // An AssertionError while reading the characteristics is reported as a
                    // camera access error.
                    throw new CameraAccessCompatException(10002,
                            e.getMessage(), e);
                }
            }
            return characteristics;
        }
    }

    /**
     * Create a new {@link CameraManagerCompat} instance.
     */
    @NonNull
    public static CameraManagerCompat create(@NonNull Context context) {
        // Service callbacks use the shared main-thread async handler unless a caller supplies its
        // own through createWithHandler.
        Handler handler = MainThreadAsyncHandler.getInstance();
        return createWithHandler(context, handler);
    }

    /**
     * Create a new {@link CameraManagerCompat} instance that uses the given handler.
     */
    @NonNull
    public static CameraManagerCompat createWithHandler(
            @NonNull Context context,
            @NonNull Handler compatHandler) {
        // Every camera operation below is forwarded to this adapter. This class itself adds only
        // the characteristics cache.
        return new CameraManagerCompat(CameraServiceFactory.create(context, compatHandler));
    }

    /**
     * List of identifiers for the currently available cameras.
     */
    @NonNull
    public String[] getCameraIdList() throws CameraAccessCompatException {
        return cameraService.getCameraIdList();
    }

    /**
     * Open a connection to a camera with the given ID.
     *
     * @param cameraId the unique identifier for the camera
     * @param executor the executor to be used for the client callback
     * @param callback The callback object to notify about changes to the status of the camera
     */
    public void openCamera(@NonNull String cameraId, @NonNull Executor executor,
            @NonNull final CameraDevice.StateCallback callback) throws CameraAccessCompatException {
        cameraService.openCamera(cameraId, executor, callback);
    }

    /**
     * Register a callback to be notified about the availability of cameras.
     *
     * @param executor  The executor on which the callback will be called.
     * @param callback  the new callback to send camera availability notices to
     */
    public void registerAvailabilityCallback(@NonNull Executor executor,
            @NonNull CameraManager.AvailabilityCallback callback) {
        cameraService.registerAvailabilityCallback(executor, callback);
    }

    /**
     * Remove a previously-added callback.
     *
     * @param callback The callback to remove from the notification list
     */
    public void unregisterAvailabilityCallback(
            @NonNull CameraManager.AvailabilityCallback callback) {
        cameraService.unregisterAvailabilityCallback(callback);
    }

    /**
     * A callback object that transfers callbacks from the camera service to the given executor.
     */
    static final class ExecutorAvailabilityCallback extends CameraManager.AvailabilityCallback {
        /**
         * Guards mIsClosed. Each callback checks the flag and posts to the executor while holding
         * this lock, so once close() returns no further task is posted. Tasks posted before that
         * still reach the delegate.
         */
        private final Object mLock = new Object();
        private final Executor mExecutor;
        final CameraManager.AvailabilityCallback mDelegate;
        private boolean mIsClosed = false;

        ExecutorAvailabilityCallback(@NonNull Executor executor,
                @NonNull CameraManager.AvailabilityCallback availabilityCallback) {
            mExecutor = executor;
            mDelegate = availabilityCallback;
        }

        /**
         * Make the subsequent AvailabilityCallback invocation as no-op.
         */
        void close() {
            // Taken under the same lock as the callbacks, so no callback can be between its check
            // and its post while the flag changes.
            synchronized (mLock) {
                mIsClosed = true;
            }
        }

        @Override
        public void onCameraAccessPrioritiesChanged() {
            synchronized (mLock) {
                if (!mIsClosed) {
                    // The delegate runs on the caller's executor, not on the thread that delivered
                    // the service event.
                    mExecutor.execute(this::notifyAccessPrioritiesChanged);
                }
            }
        }

        @Override
        public void onCameraAvailable(@NonNull String cameraId) {
            synchronized (mLock) {
                if (!mIsClosed) {
                    mExecutor.execute(() -> this.notifyCameraAvailable(cameraId));
                }
            }
        }

        @Override
        public void onCameraUnavailable(@NonNull String cameraId) {
            synchronized (mLock) {
                if (!mIsClosed) {
                    mExecutor.execute(() -> this.notifyCameraUnavailable(cameraId));
                }
            }
        }

        private void notifyAccessPrioritiesChanged() {
            Api28Impl.onAccessPrioritiesChanged(mDelegate);
        }

        private void notifyCameraAvailable(String cameraId) {
            mDelegate.onCameraAvailable(cameraId);
        }

        private void notifyCameraUnavailable(String cameraId) {
            mDelegate.onCameraUnavailable(cameraId);
        }
    }

    /**
     * Abstraction over the camera service. The manager depends only on this interface; the
     * instance comes from CameraServiceFactory.
     */
    public interface CameraServiceAdapter {
        /**
         * Returns a {@link CameraCharacteristics} instance for the camera specified by cameraId.
         */
        @NonNull
        CameraCharacteristics getCameraCharacteristics(@NonNull String cameraId)
                throws CameraAccessCompatException;

        /**
         * List of identifiers for the currently available cameras.
         */
        @NonNull
        String[] getCameraIdList() throws CameraAccessCompatException;

        /**
         * Open a connection to a camera with the given ID.
         *
         * @param cameraId the unique identifier for the camera
         * @param executor the executor to be used for the client callback
         * @param callback The callback object to notify about changes to the status of the camera
         */
        void openCamera(@NonNull String cameraId, @NonNull Executor executor,
                @NonNull CameraDevice.StateCallback callback) throws CameraAccessCompatException;

        /**
         * Register a callback to be notified about the availability of cameras.
         *
         * @param executor  The executor on which the callback will be called.
         * @param callback  the new callback to send camera availability notices to
         */
        void registerAvailabilityCallback(@NonNull Executor executor,
                @NonNull CameraManager.AvailabilityCallback callback);

        /**
         * Remove a previously-added callback.
         *
         * @param callback The callback to remove from the notification list
         */
        void unregisterAvailabilityCallback(@NonNull CameraManager.AvailabilityCallback callback);
    }
}

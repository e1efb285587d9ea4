/* Stand-in for CameraX (androidx.camera, not served): a camera is a device; this host has none. */
package androidx.camera.core;

import java.util.ArrayList;
import java.util.List;

public final class UseCaseGroup {
    private final List<UseCase> mUseCases;
    private final ViewPort mViewPort;

    UseCaseGroup(List<UseCase> useCases, ViewPort viewPort) {
        mUseCases = useCases;
        mViewPort = viewPort;
    }

    public List<UseCase> getUseCases() {
        return mUseCases;
    }

    public static final class Builder {
        private final List<UseCase> mUseCases = new ArrayList<>();
        private ViewPort mViewPort;

        public Builder addUseCase(UseCase useCase) {
            mUseCases.add(useCase);
            return this;
        }

        public Builder setViewPort(ViewPort viewPort) {
            mViewPort = viewPort;
            return this;
        }

        /**
         * Builds even when no use case was added, whereas CameraX throws IllegalArgumentException
         * for an empty group.
         */
        public UseCaseGroup build() {
            return new UseCaseGroup(mUseCases, mViewPort);
        }
    }
}

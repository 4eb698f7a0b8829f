/*
 * Stand-in for the device's bass boost effect (Android's audio effect engine), which Robolectric
 * does not have: setting the strength is supported and the strength starts at 0; what is set is
 * kept by Robolectric's audio effect.
 */
package host;

import android.media.audiofx.BassBoost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioEffect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

@Implements(BassBoost.class)
public class DeviceBassBoost extends ShadowAudioEffect {

    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
        ByteBuffer key = parameter.duplicate().order(ByteOrder.nativeOrder());
        switch (key.getInt(0)) {
            case BassBoost.PARAM_STRENGTH_SUPPORTED:
                return Optional.of(ByteBuffer.allocate(4).order(ByteOrder.nativeOrder()).putInt(0, 1));
            case BassBoost.PARAM_STRENGTH:
                return Optional.of(ByteBuffer.allocate(2).order(ByteOrder.nativeOrder()).putShort(0, (short) 0));
            default:
                return super.getDefaultParameter(parameter);
        }
    }
}

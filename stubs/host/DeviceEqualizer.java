/*
 * Stand-in for the device's equalizer effect (Android's audio effect engine), which Robolectric
 * does not have: five bands, a level range of -1500..1500 mB and the ten presets a usual device
 * offers. Picking a preset sets its band levels; changing a band makes the preset custom (-1), and
 * a preset number the device does not have is refused, as on a device.
 */
package host;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Optional;

@Implements(Equalizer.class)
public class DeviceEqualizer extends ShadowEqualizer {
    /** Equalizer's own key for the whole settings block: current preset, band count, levels. */
    private static final int PARAM_PROPERTIES = 9;
    private static final short PRESET_CUSTOM = -1;
    public static final String[] PRESETS = {"Normal", "Classical", "Dance", "Flat", "Folk",
            "Heavy Metal", "Hip Hop", "Jazz", "Pop", "Rock"};
    public static final short[][] PRESET_LEVELS = {
            {300, 0, 0, 0, 300}, {500, 300, -200, 400, 400}, {600, 0, 200, 400, 100},
            {0, 0, 0, 0, 0}, {300, 0, 0, 200, -100}, {400, 100, 900, 300, 0},
            {500, 300, 0, 100, 300}, {400, 200, -200, 200, 500}, {-100, 200, 500, 100, -200},
            {500, 300, -100, 300, 500}};

    private short preset = 0;
    private short[] levels = PRESET_LEVELS[0].clone();

    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
        ByteBuffer key = parameter.duplicate().order(ByteOrder.nativeOrder());
        ByteBuffer value = ByteBuffer.allocate(64).order(ByteOrder.nativeOrder());
        switch (key.getInt(0)) {
            case Equalizer.PARAM_NUM_BANDS:
                value.putShort((short) levels.length);
                break;
            case Equalizer.PARAM_LEVEL_RANGE:
                value.putShort((short) -1500).putShort((short) 1500);
                break;
            case Equalizer.PARAM_BAND_LEVEL:
                value.putShort(levels[key.getInt(4)]);
                break;
            case Equalizer.PARAM_CURRENT_PRESET:
                value.putShort(preset);
                break;
            case Equalizer.PARAM_GET_NUM_OF_PRESETS:
                value.putShort((short) PRESETS.length);
                break;
            case Equalizer.PARAM_GET_PRESET_NAME:
                value.put(PRESETS[key.getInt(4)].getBytes(StandardCharsets.ISO_8859_1)).put((byte) 0);
                break;
            case PARAM_PROPERTIES:
                value.putShort(preset).putShort((short) levels.length);
                for (short level : levels) {
                    value.putShort(level);
                }
                break;
            default:
                return super.getDefaultParameter(parameter);
        }
        value.flip();
        return Optional.of(value);
    }

    @Implementation
    @Override
    protected int native_setParameter(int psize, byte[] param, int vsize, byte[] value) {
        ByteBuffer key = ByteBuffer.wrap(param, 0, psize).order(ByteOrder.nativeOrder());
        ByteBuffer val = ByteBuffer.wrap(value, 0, vsize).order(ByteOrder.nativeOrder());
        switch (key.getInt(0)) {
            case Equalizer.PARAM_CURRENT_PRESET:
                short picked = val.getShort(0);
                if (picked < 0 || picked >= PRESETS.length) {
                    return AudioEffect.ERROR_BAD_VALUE;
                }
                preset = picked;
                levels = PRESET_LEVELS[picked].clone();
                return AudioEffect.SUCCESS;
            case Equalizer.PARAM_BAND_LEVEL:
                // A band number outside 0..4 throws ArrayIndexOutOfBoundsException in this stub,
                // while Android's equalizer effect refuses it with an error code.
                levels[key.getInt(4)] = val.getShort(0);
                preset = PRESET_CUSTOM;
                return AudioEffect.SUCCESS;
            case PARAM_PROPERTIES:
                preset = val.getShort(0);
                for (int band = 0; band < levels.length; band++) {
                    levels[band] = val.getShort(4 + 2 * band);
                }
                return AudioEffect.SUCCESS;
            default:
                return super.native_setParameter(psize, param, vsize, value);
        }
    }
}

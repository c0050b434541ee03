// Stand-in for the part of the Android host that Robolectric lacks: a shadow of
// android.graphics.Movie, which a phone decodes natively. It decodes the GIF with javax.imageio
// and draws the frame for the time set by setTime. Registered for all tests in
// robolectric.properties; never part of the app.
package shadows;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;

import java.io.IOException;
import java.io.InputStream;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(Movie.class)
public class ShadowMovie {

    private final List<Bitmap> frames = new ArrayList<>();
    private final List<Integer> ends = new ArrayList<>();
    private int width;
    private int height;
    private int frame;

    @Implementation
    protected static Movie decodeStream(InputStream is) throws IOException {
        ImageInputStream input = ImageIO.createImageInputStream(is);
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        reader.setInput(input);
        Movie movie = ReflectionHelpers.callConstructor(Movie.class, ClassParameter.from(long.class, 1L));
        ShadowMovie shadow = Shadow.extract(movie);
        shadow.width = reader.getWidth(0);
        shadow.height = reader.getHeight(0);
        BufferedImage screen = new BufferedImage(shadow.width, shadow.height, BufferedImage.TYPE_INT_ARGB);
        int time = 0;
        for (int i = 0; i < reader.getNumImages(true); i++) {
            IIOMetadataNode tree = (IIOMetadataNode) reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
            IIOMetadataNode place = (IIOMetadataNode) tree.getElementsByTagName("ImageDescriptor").item(0);
            IIOMetadataNode control = (IIOMetadataNode) tree.getElementsByTagName("GraphicControlExtension").item(0);
            Graphics2D g = screen.createGraphics();
            g.drawImage(reader.read(i), Integer.parseInt(place.getAttribute("imageLeftPosition")),
                    Integer.parseInt(place.getAttribute("imageTopPosition")), null);
            g.dispose();
            int[] pixels = screen.getRGB(0, 0, shadow.width, shadow.height, null, 0, shadow.width);
            shadow.frames.add(Bitmap.createBitmap(pixels, shadow.width, shadow.height, Bitmap.Config.ARGB_8888));
            time += control == null ? 0 : 10 * Integer.parseInt(control.getAttribute("delayTime"));
            shadow.ends.add(time);
        }
        reader.dispose();
        return movie;
    }

    @Implementation
    protected int width() {
        return width;
    }

    @Implementation
    protected int height() {
        return height;
    }

    /** The sum of the frame delays, in ms. */
    @Implementation
    protected int duration() {
        return ends.get(ends.size() - 1);
    }

    /** Picks the frame showing at time ms; past the end, the last frame. */
    @Implementation
    protected boolean setTime(int time) {
        int old = frame;
        frame = 0;
        while (frame < ends.size() - 1 && ends.get(frame) <= time) {
            frame++;
        }
        return frame != old;
    }

    @Implementation
    protected void draw(Canvas canvas, float x, float y) {
        canvas.drawBitmap(frames.get(frame), x, y, null);
    }
}

package detection;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.detector.WhiteRectangleDetector;

/**
 * Measuring steps used by DataMatrixReader's detector path on one binarized image: the corner
 * search, transition counts along a line, and point shifts between corners.
 */
public final class MatrixDetector {
	public final BitMatrix image;
	/**
	 * Finds the four outer corners of the dark area around the image center. It grows a white box
	 * from the center, starting initSize pixels wide, until every side of the box is white.
	 */
	public final WhiteRectangleDetector rectangleDetector;

	public MatrixDetector(BitMatrix image, int initSize) throws NotFoundException {
		this.image = image;
		this.rectangleDetector = new WhiteRectangleDetector(image, initSize, image.getWidth() / 2, image.getHeight() / 2);
	}

	/**
	 * Moves point towards to by 1/(div + 1) of the distance between them. DataMatrixReader passes
	 * four times the module count, so the result lands a quarter module inside the symbol.
	 */
	public static ResultPoint shiftPoint(ResultPoint point, ResultPoint to, int div) {
		float stepX = (to.getX() - point.getX()) / (div + 1);
		float stepY = (to.getY() - point.getY()) / (div + 1);
		return new ResultPoint(point.getX() + stepX, point.getY() + stepY);
	}

	/**
	 * Moves point one pixel further from (fromX, fromY) on each axis.
	 */
	public static ResultPoint moveAway(ResultPoint point, float fromX, float fromY) {
		float x = point.getX() < fromX ? point.getX() - 1 : point.getX() + 1;
		float y = point.getY() < fromY ? point.getY() - 1 : point.getY() + 1;
		return new ResultPoint(x, y);
	}

	/**
	 * True when the point lies inside the image.
	 */
	public boolean isValid(ResultPoint point) {
		return point.getX() >= 0 && point.getX() < image.getWidth() && point.getY() >= 0 && point.getY() < image.getHeight();
	}

	/**
	 * Counts the changes between dark and light pixels on the straight line from one point to the
	 * other (end pixel excluded). The line is walked one pixel at a time along its longer axis;
	 * the shorter axis advances whenever the accumulated error passes zero. Ends outside the
	 * image are pulled onto its border.
	 */
	public int transitionsBetween(ResultPoint from, ResultPoint to) {
		int fromX = clamp((int) from.getX(), image.getWidth());
		int fromY = clamp((int) from.getY(), image.getHeight());
		int toX = clamp((int) to.getX(), image.getWidth());
		int toY = clamp((int) to.getY(), image.getHeight());
		// A steep line is walked along y: the axes are swapped here and swapped back on each read.
		boolean steep = Math.abs(toY - fromY) > Math.abs(toX - fromX);
		if (steep) {
			int swap = fromX;
			fromX = fromY;
			fromY = swap;
			swap = toX;
			toX = toY;
			toY = swap;
		}
		int longSpan = Math.abs(toX - fromX);
		int shortSpan = Math.abs(toY - fromY);
		int stepLong = fromX < toX ? 1 : -1;
		int stepShort = fromY < toY ? 1 : -1;
		int error = -longSpan / 2;
		int transitions = 0;
		boolean dark = steep ? image.get(fromY, fromX) : image.get(fromX, fromY);
		int y = fromY;
		for (int x = fromX; x != toX; x += stepLong) {
			boolean pixel = steep ? image.get(y, x) : image.get(x, y);
			if (pixel != dark) {
				transitions++;
				dark = pixel;
			}
			error += shortSpan;
			if (error > 0) {
				if (y == toY) {
					break;
				}
				y += stepShort;
				error -= longSpan;
			}
		}
		return transitions;
	}

	private static int clamp(int value, int size) {
		return Math.max(0, Math.min(size - 1, value));
	}
}

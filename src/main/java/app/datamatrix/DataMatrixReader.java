/*
 * Reads a Data Matrix symbol from a binarized image and returns its text as a ZXing Result. With
 * the PURE_BARCODE hint, the symbol is taken to fill the image unrotated, so bits are read
 * straight from module centers. Otherwise MatrixDetector supplies four corner points. The code
 * reorders them by counting transitions along edges, estimates the fourth corner, moves the
 * corners onto module centers and samples the grid through a perspective transform. Both paths
 * feed the same Decoder, and the result gets byte segments and EC level as metadata when the
 * decoder supplies them.
 */
package app.datamatrix;

import com.google.zxing.datamatrix.decoder.Decoder;
import detection.MatrixDetector;
import com.google.zxing.common.GridSampler;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.PerspectiveTransform;

import java.util.List;
import java.util.Map;

/**
   This class locates and reads the contents of a Data Matrix code.
*/
public final class DataMatrixReader implements Reader {
	/**
	 * Shared empty array returned as the result points by the pure path, which locates no corners.
	 */
	public static final ResultPoint[] NO_POINTS = new ResultPoint[0];
	/**
	 * One Decoder serves both paths; decode keeps no other state between calls, which is why reset
	 * has nothing to clear.
	 */
	public final Decoder decoder = new Decoder();

	@Override
	public final Result decode(BinaryBitmap image) throws ChecksumException, FormatException, NotFoundException {
		// With null hints the detector path below is taken.
		return decode(image, null);
	}

	@Override
	public final Result decode(BinaryBitmap image, Map hints) throws ChecksumException, FormatException, NotFoundException {
		Decoder decoder = this.decoder;
		DecoderResult decoderResult;
		ResultPoint[] points;
		// Only the presence of the key matters; its value is never read.
		if (hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE)) {
			// A pure barcode: the module size is read from the first run of dark pixels,
			// then one bit is sampled from the center of every module.
			BitMatrix matrix = image.getBlackMatrix();
			int[] leftTopBlack = matrix.getTopLeftOnBit();
			int[] rightBottomBlack = matrix.getBottomRightOnBit();
			// A null bound means the image has no dark pixel at all.
			if (leftTopBlack == null || rightBottomBlack == null) {
				throw NotFoundException.getNotFoundInstance();
			}
			int x = leftTopBlack[0];
			int y = leftTopBlack[1];
			int width;
			// Walks right along the symbol's top row until the first light pixel and takes that
			// run as one module width; e.g. dark pixels at x=10..13 with light at 14 give
			// moduleSize 4.
			while (true) {
				width = matrix.getWidth();
				if (x >= width || !matrix.get(x, y)) {
					break;
				}
				x++;
			}
			// Running off the right edge means no light pixel ended the run, so no module size can
			// be measured.
			if (x == width) {
				throw NotFoundException.getNotFoundInstance();
			}
			int left = leftTopBlack[0];
			int moduleSize = x - left;
			if (moduleSize == 0) {
				throw NotFoundException.getNotFoundInstance();
			}
			int top = leftTopBlack[1];
			int bottom = rightBottomBlack[1];
			// Module counts are rounded down; e.g. a symbol spanning x=10..89 (80 pixels) with
			// moduleSize 4 gives 20 columns.
			int matrixWidth = (rightBottomBlack[0] - left + 1) / moduleSize;
			int matrixHeight = (bottom - top + 1) / moduleSize;
			if (matrixWidth <= 0 || matrixHeight <= 0) {
				throw NotFoundException.getNotFoundInstance();
			}
			// Half a module inward lands each sample on a module center; e.g. moduleSize 4 gives
			// nudge 2, so column c is read at x = left + 2 + 4c.
			int nudge = moduleSize / 2;
			int startY = top + nudge;
			int startX = left + nudge;
			BitMatrix bits = new BitMatrix(matrixWidth, matrixHeight);
			for (int row = 0; row < matrixHeight; row++) {
				int rowOffset = row * moduleSize + startY;
				for (int column = 0; column < matrixWidth; column++) {
					if (matrix.get(column * moduleSize + startX, rowOffset)) {
						bits.set(column, row);
					}
				}
			}
			decoderResult = decoder.decode(bits);
			points = NO_POINTS;
		} else {
			// Locates the four corners of the symbol and samples its grid.
			BitMatrix matrix = image.getBlackMatrix();
			MatrixDetector detector = new MatrixDetector(matrix, 5);
			ResultPoint[] cornerPoints = detector.rectangleDetector.detect();
			// The edges measured below pair the points as A-B, B-C, C-D and D-A, with C taken from
			// index 3 and D from index 2.
			ResultPoint pointA = cornerPoints[0];
			ResultPoint pointB = cornerPoints[1];
			ResultPoint pointC = cornerPoints[3];
			ResultPoint pointD = cornerPoints[2];
			int transitionsAB = detector.transitionsBetween(pointA, pointB);
			int transitionsBC = detector.transitionsBetween(pointB, pointC);
			int transitionsCD = detector.transitionsBetween(pointC, pointD);
			int transitionsDA = detector.transitionsBetween(pointD, pointA);
			// The three comparisons below leave the edge with the fewest transitions running from
			// corners[1] to corners[2]; e.g. if B-C has fewest the order becomes A, B, C, D, and
			// if A-B has fewest the default D, A, B, C stays. On ties the earlier edge in A-B,
			// B-C, C-D, D-A order wins.
			ResultPoint[] corners = {pointD, pointA, pointB, pointC};
			if (transitionsAB > transitionsBC) {
				corners[0] = pointA;
				corners[1] = pointB;
				corners[2] = pointC;
				corners[3] = pointD;
				// Carries the running minimum forward so the next test compares C-D against the
				// smaller of A-B and B-C.
				transitionsAB = transitionsBC;
			}
			if (transitionsAB > transitionsCD) {
				corners[0] = pointB;
				corners[1] = pointC;
				corners[2] = pointD;
				corners[3] = pointA;
			} else {
				// transitionsCD now holds the running minimum for the final comparison with D-A.
				transitionsCD = transitionsAB;
			}
			if (transitionsCD > transitionsDA) {
				corners[0] = pointC;
				corners[1] = pointD;
				corners[2] = pointA;
				corners[3] = pointB;
			}
			ResultPoint first = corners[0];
			ResultPoint second = corners[1];
			ResultPoint third = corners[2];
			ResultPoint fourth = corners[3];
			// Binary + binds before <<, so the shift is (transitions + 1) * 4; e.g. 9 transitions
			// give 40.
			int shift = detector.transitionsBetween(first, fourth) + 1 << 2;
			ResultPoint shiftedSecond = MatrixDetector.shiftPoint(second, third, shift);
			ResultPoint shiftedThird = MatrixDetector.shiftPoint(third, second, shift);
			// When the shifted second point sees fewer transitions to first than the shifted third
			// sees to fourth, the order is kept; otherwise it is rotated one step so second
			// becomes corners[0].
			if (detector.transitionsBetween(shiftedSecond, first) < detector.transitionsBetween(shiftedThird, fourth)) {
				corners[0] = first;
				corners[1] = second;
				corners[2] = third;
				corners[3] = fourth;
			} else {
				corners[0] = second;
				corners[1] = third;
				corners[2] = fourth;
				corners[3] = first;
			}
			// Corrects the position of the corner opposite the finder pattern.
			ResultPoint bottomLeft = corners[0];
			// The names follow the order just chosen; topRight is the estimated corner that the
			// candidate below replaces.
			ResultPoint bottomRight = corners[1];
			ResultPoint topLeft = corners[2];
			ResultPoint topRight = corners[3];
			int transitionsLeft = detector.transitionsBetween(bottomLeft, topRight);
			ResultPoint shiftedLeft = MatrixDetector.shiftPoint(bottomLeft, bottomRight,
					detector.transitionsBetween(bottomRight, topRight) + 1 << 2);
			ResultPoint shiftedTop = MatrixDetector.shiftPoint(topLeft, bottomRight, transitionsLeft + 1 << 2);
			int transitionsFromLeft = detector.transitionsBetween(shiftedLeft, topRight);
			int transitionsFromTop = detector.transitionsBetween(shiftedTop, topRight);
			float topLeftX = topLeft.getX();
			float bottomRightX = bottomRight.getX();
			float divisorLeft = transitionsFromLeft + 1;
			float topRightX = topRight.getX();
			float topLeftY = topLeft.getY();
			float bottomRightY = bottomRight.getY();
			float topRightY = topRight.getY();
			// Each candidate steps from topRight by an opposite edge divided by its transition
			// count plus one; e.g. topLeft.x - bottomRight.x = 40 with 9 transitions adds 4 to
			// topRight.x.
			ResultPoint candidate = new ResultPoint((topLeftX - bottomRightX) / divisorLeft + topRightX,
					(topLeftY - bottomRightY) / divisorLeft + topRightY);
			float offsetX = bottomLeft.getX() - bottomRightX;
			float divisorTop = transitionsFromTop + 1;
			float candidateY = (bottomLeft.getY() - bottomRightY) / divisorTop + topRightY;
			ResultPoint otherCandidate = new ResultPoint(offsetX / divisorTop + topRightX, candidateY);
			// A candidate failing isValid is dropped; if both fail, the fourth corner becomes null
			// and NotFoundException follows.
			if (!detector.isValid(candidate)) {
				if (!detector.isValid(otherCandidate)) {
					candidate = null;
				} else {
					candidate = otherCandidate;
				}
			} else if (detector.isValid(otherCandidate)) {
				// With both valid, the candidate whose transitions from the two shifted points sum
				// higher is kept, and a tie goes to otherCandidate.
				int fromLeft = detector.transitionsBetween(shiftedLeft, candidate);
				int sum = detector.transitionsBetween(shiftedTop, candidate) + fromLeft;
				int otherFromLeft = detector.transitionsBetween(shiftedLeft, otherCandidate);
				if (sum <= detector.transitionsBetween(shiftedTop, otherCandidate) + otherFromLeft) {
					candidate = otherCandidate;
				}
			}
			corners[3] = candidate;
			if (candidate == null) {
				throw NotFoundException.getNotFoundInstance();
			}
			// Moves the corners to the centers of their modules.
			ResultPoint cornerA = corners[0];
			ResultPoint cornerB = corners[1];
			ResultPoint cornerC = corners[2];
			int dimensionV = detector.transitionsBetween(cornerA, candidate) + 1;
			ResultPoint shiftedA = MatrixDetector.shiftPoint(cornerA, cornerB,
					detector.transitionsBetween(cornerC, candidate) + 1 << 2);
			ResultPoint shiftedC = MatrixDetector.shiftPoint(cornerC, cornerB, dimensionV << 2);
			int transitionsA = detector.transitionsBetween(shiftedA, candidate);
			int dimensionA = transitionsA + 1;
			int transitionsC = detector.transitionsBetween(shiftedC, candidate);
			int dimensionC = transitionsC + 1;
			// Each dimension is made even: 13 transitions give 14 directly, and 12 give 13, which
			// is odd and so becomes 14.
			int dimensionH = (dimensionA & 1) == 1 ? transitionsA + 2 : dimensionA;
			int dimensionVertical = (dimensionC & 1) == 1 ? transitionsC + 2 : dimensionC;
			ResultPoint[] moved = new ResultPoint[4];
			// Average of the four corners, passed to moveAway as the reference point for every
			// corner.
			float centerX = (cornerA.getX() + cornerB.getX() + cornerC.getX() + candidate.getX()) / 4.0F;
			float centerY = (cornerA.getY() + cornerB.getY() + cornerC.getY() + candidate.getY()) / 4.0F;
			ResultPoint movedA = MatrixDetector.moveAway(cornerA, centerX, centerY);
			ResultPoint movedB = MatrixDetector.moveAway(cornerB, centerX, centerY);
			ResultPoint movedC = MatrixDetector.moveAway(cornerC, centerX, centerY);
			ResultPoint movedD = MatrixDetector.moveAway(candidate, centerX, centerY);
			// Each moved corner is shifted toward its vertical neighbour by the vertical dimension
			// times four, then toward its horizontal neighbour by the horizontal dimension times
			// four.
			int shiftV = dimensionVertical << 2;
			ResultPoint shiftedMovedA = MatrixDetector.shiftPoint(movedA, movedB, shiftV);
			int shiftH = dimensionH << 2;
			moved[0] = MatrixDetector.shiftPoint(shiftedMovedA, movedD, shiftH);
			moved[1] = MatrixDetector.shiftPoint(MatrixDetector.shiftPoint(movedB, movedA, shiftV), movedC, shiftH);
			moved[2] = MatrixDetector.shiftPoint(MatrixDetector.shiftPoint(movedC, movedD, shiftV), movedB, shiftH);
			moved[3] = MatrixDetector.shiftPoint(MatrixDetector.shiftPoint(movedD, movedC, shiftV), movedA, shiftH);
			ResultPoint point0 = moved[0];
			ResultPoint point1 = moved[1];
			ResultPoint point2 = moved[2];
			ResultPoint point3 = moved[3];
			// The grid size is measured again on the moved corners and again rounded up to an even
			// count.
			int transitionsTop = detector.transitionsBetween(point0, point3);
			int dimensionTop = transitionsTop + 1;
			int transitionsRight = detector.transitionsBetween(point2, point3);
			int dimensionRight = transitionsRight + 1;
			if ((dimensionTop & 1) == 1) {
				dimensionTop = transitionsTop + 2;
			}
			if ((dimensionRight & 1) == 1) {
				dimensionRight = transitionsRight + 2;
			}
			// Nearly square symbols are treated as square.
			if (dimensionTop * 4 < dimensionRight * 7 && dimensionRight * 4 < dimensionTop * 7) {
				// The test passes when each side is under 7/4 of the other; e.g. 16 and 18 become
				// 18 by 18, while 12 and 26 stay rectangular.
				dimensionTop = Math.max(dimensionTop, dimensionRight);
				dimensionRight = dimensionTop;
			}
			// Module centers sit at half-module offsets, so the source square runs from 0.5 to
			// dimension - 0.5 and maps onto point0, point3, point2 and point1 in that order.
			float maxX = dimensionTop - 0.5F;
			float maxY = dimensionRight - 0.5F;
			float point1X = point1.getX();
			BitMatrix bits = GridSampler.getInstance().sampleGrid(matrix, dimensionTop, dimensionRight,
					PerspectiveTransform.quadrilateralToQuadrilateral(0.5F, 0.5F, maxX, 0.5F, maxX, maxY, 0.5F, maxY,
							point0.getX(), point0.getY(), point3.getX(), point3.getY(), point2.getX(), point2.getY(), point1X, point1.getY()));
			points = new ResultPoint[]{point0, point1, point2, point3};
			decoderResult = decoder.decode(bits);
		}
		BarcodeFormat format = BarcodeFormat.DATA_MATRIX;
		String text = decoderResult.getText();
		byte[] rawBytes = decoderResult.getRawBytes();
		// Both paths meet here; the format is fixed to Data Matrix and text and raw bytes come
		// from the DecoderResult.
		Result result = new Result(text, rawBytes, points, format);
		List byteSegments = decoderResult.getByteSegments();
		// Metadata is added only when the decoder supplied it.
		if (byteSegments != null) {
			result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
		}
		String ecLevel = decoderResult.getECLevel();
		if (ecLevel != null) {
			result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
		}
		return result;
	}

	@Override
	public final void reset() {}
}

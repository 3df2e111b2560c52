/*
 * Turns the three finder-pattern centers of a QR-style code in a binarized image into a square
 * grid of sampled modules, plus the points that were used. It estimates the module size from
 * black-white-black run lengths between the centers and derives the symbol dimension and version
 * from it. It then looks for an alignment pattern in boxes that widen around its expected spot.
 * Finally it builds a perspective transform from grid to image, which the grid sampler uses. The
 * grid field is passed into each AlignmentSearcher.
 */
package o;

import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

public final class CodeLocator {

    /**
     * All pixel reads and the clamping of search boxes use this image's width and height.
     */
    public final BitMatrix image;
    public SampleGrid grid;

    public CodeLocator(BitMatrix image) {
        this.image = image;
    }

    public DetectionResult locate(FinderPatterns code) throws NotFoundException, FormatException {

        Point pointA = code.topLeft;
        Point pointB = code.topRight;
        Point pointC = code.bottomLeft;

        // Figure out the dimension and module size
        float moduleSize = (moduleSize(pointA, pointB) + moduleSize(pointA, pointC)) / 2.0f;
        // A module narrower than one pixel cannot be sampled, so detection fails.
        if (moduleSize < 1.0f) {
            throw NotFoundException.getNotFoundInstance();
        }
        float distance = Point.distance(pointA, pointB);
        // Rounds the center-to-center distance to whole modules; 140 px at 5 px per module gives
        // 28.
        int topDimension = (int) (0.5f + (distance / moduleSize));
        float distance2 = Point.distance(pointA, pointC);
        // The two distances are averaged and 7 is added, because each finder center sits 3.5
        // modules in from its edge. With 28 and 30 modules this gives 29 + 7 = 36.
        int dimension = ((topDimension + ((int) (0.5f + (distance2 / moduleSize)))) / 2) + 7;

        // Correct the dimension
        switch (dimension & 3) {
        case 0: dimension++; break;
        case 1: break;
        case 2: dimension--; break;
        case 3: throw NotFoundException.getNotFoundInstance();
        }

        // A dimension of 37 gives version (37 - 17) / 4 = 5.
        Version version = Version.forVersionNumber((dimension - 17) / 4);
        int infoVersion = version.versionNumber;

        // Look for an alignment pattern
        Point alignmentPoint = null;
        // When the version lists no alignment centers, alignmentPoint stays null and the
        // parallelogram estimate below is used.
        if (version.alignmentPatternCenters.length > 0) {

            // These complete the parallelogram of the three centers, which estimates the center of
            // the bottom-right corner.
            float x4 = pointB.x - pointA.x + pointC.x;
            float y4 = pointB.y - pointA.y + pointC.y;

            // Fraction of the way from the top-left center toward the estimated bottom-right corner
            float estModuleSize = 1.0f - 3.0f / (infoVersion * 4 + 17 - 7);

            // Estimated center of the alignment pattern
            int alignmentX = (int) (pointA.x + estModuleSize * (x4 - pointA.x));
            // For version 5 the fraction above is 1 - 3 / (20 + 17 - 7) = 0.9, so the estimate
            // lies 90% of the way along the diagonal.
            int alignmentY = (int) (pointA.y + estModuleSize * (y4 - pointA.y));

            // Tries boxes with half-sizes of 4, 8 and then 16 modules. A NotFoundException from
            // any step moves on to the next size, and after 16 the search ends with alignmentPoint
            // still null.
            alignmentSearch:
            for (int allowanceFactor = 4; allowanceFactor <= 16; allowanceFactor <<= 1) {

                // Scan a small area around the estimated position, hoping to hit an alignment pattern
                int halfBoxSize = (int) (allowanceFactor * moduleSize);
                try {

                    int areaTop   = alignmentY - halfBoxSize;
                        areaTop   = Math.max(0,  areaTop);

                    int areaLeft  = alignmentX - halfBoxSize;
                        areaLeft  = Math.max(0,  areaLeft);

                    int areaRight = alignmentX + halfBoxSize;
                        areaRight = Math.min(image.width - 1, areaRight);
                    int areaWidth = areaRight - areaLeft;
                    // Each box is clamped to the image. A box narrower or shorter than three
                    // modules cannot hold the pattern, so this size is abandoned.
                    if ((float) areaWidth < 3.0f * moduleSize)
                        throw NotFoundException.getNotFoundInstance();

                    int areaBottom = alignmentY + halfBoxSize;
                        areaBottom = Math.min(image.height - 1, areaBottom);
                    int areaHeight = areaBottom - areaTop;
                    if ((float) areaHeight < 3.0f * moduleSize)
                        throw NotFoundException.getNotFoundInstance();

                    AlignmentSearcher searcher = new AlignmentSearcher(image, areaLeft, areaTop, areaWidth, areaHeight,
                            moduleSize, grid);

                    int startX = searcher.left;
                    int maxJ = searcher.height;
                    int maxX = searcher.width + startX;
                    int startY = searcher.top;
                    int middleI = maxJ / 2;
                    int[] stateCount = new int[3];

                    for (int iGen = 0; iGen < maxJ; iGen++) {

                        // Rows are visited from the middle outward. iGen 0, 1, 2, 3, 4 gives row
                        // offsets 0, -1, +1, -2, +2 from middleI.
                        int iOff = (iGen+1) / 2;
                        int i = startY + ((iGen & 1) == 0 ? middleI + iOff : middleI - iOff);

                        stateCount[0] = 0;
                        stateCount[1] = 0;
                        stateCount[2] = 0;

                        int j = startX;

                        // Leading white is skipped so that a white run cut off by the box edge is
                        // not counted as the first white run.
                        while (j < maxX && !searcher.grid.get(j, i)) {
                            j++;
                        }

                        // State 0 counts white before the center, state 1 the black center, and
                        // state 2 the white after it.
                        int currentState = 0;
                        while (j < maxX) {
                            if (searcher.grid.get(j, i)) {
                                // Black pixel
                                if (currentState == 1) { // Counting black pixels
                                    stateCount[1]++;
                                } else { // Counting white pixels
                                    if (currentState == 2) { // A winner?
                                        if (searcher.foundPatternCross(stateCount)) { // Yes
                                            Point confirmed = searcher.handlePossibleCenter(stateCount, i, j);
                                            if (confirmed != null) {
                                                alignmentPoint = confirmed;
                                                break alignmentSearch;
                                            }
                                        }
                                        // If the pattern check fails or the center is not
                                        // confirmed, the window slides on: the trailing white
                                        // becomes the leading white and this black pixel starts a
                                        // new center run.
                                        stateCount[0] = stateCount[2];
                                        stateCount[1] = 1;
                                        stateCount[2] = 0;
                                        currentState = 1;
                                    } else {
                                        currentState++;
                                        stateCount[currentState]++;
                                    }
                                }
                            } else { // White pixel
                                if (currentState == 1) { // Counting black pixels
                                    currentState++;
                                }
                                stateCount[currentState]++;
                            }
                            j++;
                        }

                        // A row that ends while still in trailing white is tested with maxX as the
                        // end column.
                        if (searcher.foundPatternCross(stateCount)) {
                            Point confirmed = searcher.handlePossibleCenter(stateCount, i, maxX);
                            if (confirmed != null) {
                                alignmentPoint = confirmed;
                                break alignmentSearch;
                            }
                        }
                    }

                    // We didn't find a point in this area, try another
                    if (searcher.candidates.isEmpty())
                        throw NotFoundException.getNotFoundInstance();
                    else
                        alignmentPoint = (AlignmentPattern) searcher.candidates.get(0);
                    // If no row confirmed a center, the first stored candidate is taken. An empty
                    // list throws into the catch, and the next box size is tried.
                    break alignmentSearch;

                } catch (NotFoundException _nfe) {
                    // ignore
                }
            }
        }

        // Create a transform from the module grid to the image
        float topRightX = pointB.x;
        float topRightY = pointB.y;
        float bottomLeftX = pointC.x;
        float bottomLeftY = pointC.y;
        // The far finder centers lie at module coordinate dimension - 3.5, so 37 gives 33.5. An
        // alignment pattern sits 3 modules further in, at 30.5.
        float centerOffset = dimension - 3.5f;
        float alignmentX, alignmentY, centerX, centerY;

        if (alignmentPoint != null) {
            alignmentX = alignmentPoint.x;
            alignmentY = alignmentPoint.y;
            centerX = centerY = centerOffset - 3.0f;
        } else {
            // Without an alignment pattern, the fourth image point is the parallelogram corner,
            // and it is tied to grid point (centerOffset, centerOffset).
            alignmentX = topRightX - pointA.x + bottomLeftX;
            alignmentY = topRightY - pointA.y + bottomLeftY;
            centerX = centerOffset;
            centerY = centerOffset;
        }

        // Maps the grid coordinates of the four reference points to their image coordinates. The
        // sampler reads each module center through this mapping.
        PerspectiveTransform quadTransform = PerspectiveTransform.quadrilateralToQuadrilateral(
                3.5f,         3.5f,
                centerOffset, 3.5f,
                centerX,      centerY,
                3.5f,         centerOffset,
                pointA.x,     pointA.y,
                pointB.x,     pointB.y,
                alignmentX,   alignmentY,
                pointC.x,     pointC.y);

        GridSampler sampler = GridSampler.getInstance();
        BitMatrix bits = sampler.sampleGrid(image, dimension, dimension, quadTransform);

        Point[] points;
        if (alignmentPoint == null) {
            // Points are ordered bottom-left, top-left, top-right, then the alignment pattern when
            // one was found.
            Point[] tempPoints = {pointC, pointA, pointB};
            points = tempPoints;
        } else {
            Point[] tempPoints = {pointC, pointA, pointB, alignmentPoint};
            points = tempPoints;
        }
        return new DetectionResult(bits, points);
    }

    /**
     * A finder pattern's black-white-black run spans 7 modules. Each end's measurement is
     * therefore divided by 7, and the two ends are averaged over 14. A NaN measurement is dropped,
     * and if both are NaN the result is NaN.
     */
    private float moduleSize(Point _A, Point _B) {

        Point A = _A, B = _B;

        float size_A = sizeOfBlackWhiteBlackRunBothWays((int) A.x, (int) A.y, (int)B.x, (int)B.y);
        float size_B = sizeOfBlackWhiteBlackRunBothWays((int) B.x, (int) B.y, (int)A.x, (int)A.y);

        if (Float.isNaN(size_A)) {
            return size_B / 7.0f;
        } else if (Float.isNaN(size_B)) {
            return size_A / 7.0f;
        } else {
            return (size_A + size_B) / 14.0f;
        }
    }

    /**
     * Measures from the center toward the target and also in the mirrored direction, so that
     * together they cross the whole finder pattern. The starting pixel is counted in both runs,
     * hence the minus 1.
     */
    private float sizeOfBlackWhiteBlackRunBothWays(int _fromX, int _fromY, int _toX, int _toY) {

        int fromX = _fromX, fromY = _fromY;
        int toX = _toX,     toY = _toY;

        float result = sizeOfBlackWhiteBlackRun(fromX, fromY, toX, toY);

        // Now count other way -- don't run off image though of course
        float scale = 1.0f;
        // The mirrored endpoint may fall off the image. It is pulled back to the edge and the
        // other axis is scaled by the same fraction so the direction is kept. For example, fromX
        // 10 and toX 50 give otherToX -30, so scale = 10 / 40 = 0.25 and the y step is cut to a
        // quarter.
        int otherToX = fromX - (toX - fromX);

        if (otherToX < 0) {
            scale = (float)fromX / (float)(fromX - otherToX);
            otherToX = 0;
        } else if (otherToX >= image.width) {
            scale = (float)(image.width - 1 - fromX) / (float)(otherToX - fromX);
            otherToX = image.width - 1;
        }
        int otherToY = (int) (fromY - ((toY - fromY) * scale));

        scale = 1.0f;
        if (otherToY < 0) {
            scale = (float)fromY / (float)(fromY - otherToY);
            otherToY = 0;
        } else if (otherToY >= image.height) {
            scale = (float)(image.height - 1 - fromY) / (float)(otherToY - fromY);
            otherToY = image.height - 1;
        }
        otherToX = (int) (fromX + ((otherToX - fromX) * scale));

        return (result + sizeOfBlackWhiteBlackRun(fromX, fromY, otherToX, otherToY) - 1.0f);
    }

    /**
     * Walks a Bresenham line and returns the distance to the first white pixel after black, white,
     * black. It returns NaN if the line ends before the second black run starts.
     */
    private float sizeOfBlackWhiteBlackRun(int _fromX, int _fromY, int _toX, int _toY) {

        int fromX = _fromX, fromY = _fromY;
        int toX = _toX,     toY = _toY;

        // Mild variant of Bresenham's algorithm
        boolean steep = Math.abs(toY - fromY) > Math.abs(toX - fromX);
        // Steep lines swap x and y, so the loop always steps one pixel along the major axis; realX
        // and realY swap back for each read.
        if (steep) {
            int temporary;
             temporary = fromX;
            fromX = fromY;
            fromY = temporary;
             temporary = toX;
            toX = toY;
            toY = temporary;
        }

        int dx = Math.abs(toX - fromX);
        int dy = Math.abs(toY - fromY);

        // error starts at -dx/2, so y steps once the accumulated slope passes half a pixel.
        int error = -dx / 2;
        int ystep = fromY < toY ? 1 : -1;
        int xstep = fromX < toX ? 1 : -1;

        int state = 0; // In black pixels, looking for white, first or second time.

        int end = toX + xstep;
        for (int x = fromX, y = fromY; x != end; x += xstep) {

            int realX = steep ? y : x;
            int realY = steep ? x : y;

            // State 0 waits for white, state 1 for black, and state 2 for white again. Each match
            // advances the state, and a match in state 2 ends the run.
            if ((state == 1) == image.get(realX, realY)) {
                if (state == 2) {
                    int xDiff = x - fromX;
                    int yDiff = y - fromY;
                    return (float) Math.sqrt(xDiff * xDiff + yDiff * yDiff);
                }
                state++;
            }

            error += dy;
            if (error > 0) {
                // Stops rather than step y past the target row.
                if (y == toY)
                    break;
                y += ystep;
                error -= dx;
            }
        }

        // Reaching the end while still in the second black run counts the whole line, measured to
        // one step past toX.
        if (state == 2) {
            int xDiff = end - fromX;
            int yDiff = toY - fromY;
            return (float) Math.sqrt(xDiff * xDiff + yDiff * yDiff);
        }

        return Float.NaN;
    }

}

/*
 * Renders a road texture for a list of points: drawPath centres the points on a 2048-pixel canvas,
 * builds a per-pixel distance field, shades it into RGBA bytes and copies those into a Pixmap.
 * runDistanceWorkers stamps the field on two threads, and each worker stores, for every pixel near
 * the road, the distance to the nearest road sample and that sample's index. computeShading then
 * derives shadow, highlight and shade values from the field, and shadeBuffer maps them to colours.
 * width, height, radius, cells and the min/max bounds are set by drawPath or the workers before
 * the later steps read them.
 */
package path;

import tools.AdLogger;
import com.badlogic.gdx.utils.Array;

import java.nio.ByteBuffer;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.MathUtils;

import com.badlogic.gdx.graphics.Pixmap;

import com.badlogic.gdx.graphics.Color;

public class PathDrawer {
	public int width,height;
	/**
	 * One entry per canvas pixel at x + y*width; null where no road sample came within radius.
	 */
	public PathCell[] cells;
	/**
	 * Stamp radius, set by drawPath to the larger of twice innerRadius and innerRadius +
	 * edgeWidth, plus 10.
	 */
	public int radius;
		
	/**
	 * Bounding box of the stamped area that the shading loops scan; workers only widen it.
	 */
	public int minX,maxX,minY,maxY;
	
	/**
	 * Both start as the road colour; shadeBuffer blends from colorA to colorB across the one-pixel
	 * inner band.
	 */
	public Color colorB = new Color(PathConfig.roadColor);
	public Color colorA = new Color(PathConfig.roadColor);

	public final int minIndex(int... arrs)
	{
		// At least one argument is required, since arrs[0] is read unconditionally.
		int ms = arrs[0];
		for(int i = 1; i < arrs.length; i++)
		{
			if(ms > arrs[i])
				ms = arrs[i];
		}
		return ms;
	}
	
	public final int maxIndex(int... arrs)
	{
		int ms = arrs[0];
		for(int i = 1; i < arrs.length; i++)
		{
			if(ms < arrs[i])
				ms = arrs[i];
		}
		return ms;
	}

	/**
	 * Volatile so the polling loop in runDistanceWorkers sees the workers' decrements.
	 */
	public volatile int pendingWorkers;
	public long startTime;

	// Splits the road between two worker threads and waits until both have finished.
	public final void runDistanceWorkers(Array<float[]> roadPoints)
	{
		int half;
		
		pendingWorkers = 2;
		// Each worker covers segments i to i+1, so with 11 points half is 5: one worker takes
		// segments 0 to 4 and the other 5 to 9, reaching the last point.
		half = (roadPoints.size)/pendingWorkers;
		
		int from = 0,to;
		for(int i =0;i < pendingWorkers-1;i++) {
			from = i*half;
			to = from + half;
			spawnWorker(roadPoints,from,to);
			from = to;
		}
		spawnWorker(roadPoints,from,roadPoints.size-1);

		// Polls every 30 ms; the workers decrement the count inside their final synchronized
		// block, so their bounds are published before the count reaches 0.
		while(pendingWorkers > 0)
		{
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		float[] pts = roadPoints.get(roadPoints.size-1);
		// Workers stamp each segment's start but not its end, so the final point is stamped here
		// with the last sample index.
		stampCircle(pts[0], pts[1], (roadPoints.size-1)*PathConfig.segmentSteps);
	}

	// Stamps the segments [from, to) and widens the valid rectangle to cover them.
	public final void spawnWorker(final Array<float[]> roadPoints, final int from, final int to) {
		// segmentSteps samples run from pt1 up to but not including pt2; sample j of segment i
		// gets the index i*segmentSteps + j.
		new Thread() {
			@Override
			public void run() {
				float x,y;
				float[] pt1,pt2;
				float dx,dy;
				float stepX,stepY;
				int ix,iy,ox,oy;
				int minIX,maxIX,minIY,maxIY;
				
				minIX = width;
				minIY = height;
				maxIX = 0;
				maxIY = 0;
				for(int i = from;i < to;i++) {
					pt1 = roadPoints.get(i);
					pt2 = roadPoints.get(i+1);
					
					
					dx = pt2[0] - pt1[0];
					dy = pt2[1] - pt1[1];
					
					stepX = dx/PathConfig.segmentSteps;
					stepY = dy/PathConfig.segmentSteps;
					
					for(int j = 0;j < PathConfig.segmentSteps;j++) {
						x = pt1[0] + stepX * j;
						y = pt1[1] + stepY * j;
						stampCircle(x, y, i*PathConfig.segmentSteps + j);
					}
					minIX = minIndex(minIX, (int)pt1[0], (int)pt2[0]);
					maxIX = maxIndex(maxIX, (int)pt1[0], (int)pt2[0]);
					minIY = minIndex(minIY, (int)pt1[1], (int)pt2[1]);
					maxIY = maxIndex(maxIY, (int)pt1[1], (int)pt2[1]);
				}
				// The box uses only the segment end points, padded by the stamp radius and clamped
				// to the canvas.
				ix = Math.max(0, minIX - radius);
				ox = Math.min(width, maxIX + radius);
				iy = Math.max(0, minIY - radius);
				oy = Math.min(height, maxIY + radius);
				
				// The shared bounds are merged under the drawer's lock because both workers update
				// them.
				synchronized(PathDrawer.this)
				{
					if(minX > ix)
						minX = ix;
					if(maxX < ox)
						maxX = ox;
					if(minY > iy)
						minY = iy;
					if(maxY < oy)
						maxY = oy;
					pendingWorkers--;
				}
			}
		}.start();
	}
	
	// Records, for every pixel within the radius, the distance to the nearest road point and that point's index.
	public final void stampCircle(float fcx,float fcy,int distance) {
		// The third argument is what gets stored as a cell's pointIndex.
		int minXPix,maxXPix;
		int minYPix,maxYPix;
		float centerX, centerY;
		float dx,dy;
		float disSqrt,rSqrt;
		float d;
		int idx;
		PathCell r;
		
		int rr = radius;
		// Pixel bounds clamp to the canvas, so stamps near the edges only touch pixels that exist.
		minXPix = (int) Math.max(0, fcx-rr);
		maxXPix = (int) Math.min(width, fcx+rr);
		minYPix = (int) Math.max(0, fcy-rr);
		maxYPix = (int) Math.min(height, fcy+rr);
		
		centerX=fcx;
		centerY=fcy;
		rSqrt = rr*rr;
		for(int i = minYPix;i < maxYPix;i++) {
			for(int j = minXPix;j < maxXPix;j++) {
				idx = j + i*width;
				dx = j-centerX;
				dy = i-centerY;
				disSqrt = Vector2.len2(dx,dy);
				
				if(disSqrt > rSqrt) {
					continue;
				}
				r = cells[idx];
				if(r == null) {
					r = new PathCell(j,i);
					// A new cell starts at the full radius, so any stamp inside the circle
					// replaces it.
					r.distance = rr;
					// The check is repeated under the array lock so two workers creating the same
					// cell keep one instance; the re-read then picks up whichever was stored.
					synchronized(cells)
					{
						if(cells[idx] == null)
							cells[idx] = r;
					}
					r = cells[idx];
				}
				d = (float) Math.sqrt(disSqrt);
				// Keeps the smallest distance seen and the sample index that produced it.
				// Both workers may stamp the same cell near the split point.
				synchronized(r) {
					if(r.distance > d) {
						r.distance = d;
						r.pointIndex = distance;
					}
				}
			}
		}
    }

	// Turns each cell's distance, shadow and lighting into an RGBA pixel.
	public final void shadeBuffer(byte[] pixels)
	{
		// Pixels outside the scanned box or with no cell keep the zeros of the new byte array,
		// which makes them transparent.
		Color color = new Color();
		float al,hv;
		float hv1;
		int indexTotal;
		PathCell r;

		int r0,r1,r2;
		float x1,x2;
		
		r0 = PathConfig.innerRadius;
		r1 = PathConfig.innerRadius+PathConfig.edgeWidth;
		r2 = PathConfig.innerRadius+1;

		
		float ff = 0.2f;
		for(int j = minX;j < maxX;j++)
		{
			for(int k = minY;k < maxY;k++)
			{
				indexTotal = j + k*width;
				r = cells[indexTotal];
				if(r == null) {
	    			continue;
				}
				// Four bytes per pixel, so the cell index times 4 gives the pixel's first byte.
				indexTotal = (indexTotal<<2);
				
				boolean isSamePixelColor = false;
				// innerRadius + 1 is tested before innerRadius + edgeWidth, so the band just past
				// the road is the blended edge and the wider band beyond it fades out by alpha.
				if(r.distance < r0) {
					color.set(PathConfig.roadColor);
					isSamePixelColor = true;
				} else if(r.distance < r2) {
					// x1 runs over (0, 1] across that band, moving from colorA to colorB while
					// darkening by up to 20 percent.
					x1 = r2 - r.distance;
					ColorBlend.lerp(color, colorA, colorB, x1);
					ColorBlend.lerp(color, color, Color.BLACK, x1*ff);
				} else if(r.distance < r1) {
					x2 = r1 - r.distance;
					color.set(PathConfig.roadColor);
					color.a = Interpolation.smooth.apply(x2/PathConfig.edgeWidth);
				} else {
					
					pixels[indexTotal] = 0;
					pixels[indexTotal+1] = 0;
					pixels[indexTotal+2] = 0;
					pixels[indexTotal+3] = 0;
					continue;
				}
				
				// Alpha is saved before the shadow and lighting blends and is passed to writePixel
				// on its own.
				al = color.a;
				if(isSamePixelColor)
				{
					hv = r.shadow;
					if(hv>0){
						hv1 = Interpolation.fade.apply(hv);
						ColorBlend.lerp(color, color, Color.BLACK, hv1);
					}
				}
				// A cell gets either a highlight or shade, never both; highlight takes precedence.
				hv = r.highlight;
				if(hv>0) {
					ColorBlend.lerp(color, color, Color.WHITE, hv);
				} else {
					hv = r.shade;
					if(hv>0) {
						ColorBlend.lerp(color, color, Color.BLACK, hv);
					}
				}
				ColorBlend.writePixel(pixels, indexTotal, color, al);
			}
		}
	}
	
	public final void computeShading(Array<float[]> roadPoints)
	{
		PathCell cell;
		int indexTotal;
		float angle;
		runDistanceWorkers(roadPoints);
		
		AdLogger.log(this,"BasePoint calcDone T:" + elapsedMillis());
		AdLogger.log(this,"ValidRect [", minX,",", minY," - ",maxX,",",maxY,"]");
		
		int r0,r2;
		float T0,T2,dx,dy;
		float ratio;
		float dis;
		
		// A cell is shadowed when the cell at the shadow offset lies inside the road.
		r0 = PathConfig.innerRadius-PathConfig.shadowFade;
		// With r0 = innerRadius - shadowFade, the shadow ramps smoothly from 0 to shadowStrength
		// as the offset cell's distance goes from r0 to innerRadius.
		T0 = 1f/PathConfig.shadowFade;
		
		for(int j = minY;j < maxY;j++)
		{
			for(int k = minX;k < maxX;k++)
			{
				cell = cells[k + j*width];
				if(null == cell) {
					continue;
				}
				// A cell whose offset falls outside the array, or lands on an empty pixel or one
				// beyond innerRadius, keeps the full shadowStrength.
				cell.shadow = PathConfig.shadowStrength;
				indexTotal = k + PathConfig.shadowOffsetX + (j + PathConfig.shadowOffsetY)*width;
				if(indexTotal >= 0 && indexTotal < cells.length)
				{
					PathCell caster = cells[indexTotal];
					if(caster == null)
						continue;
					T2 = caster.distance;
					if(T2 <= PathConfig.innerRadius) {
						if(T2 >= r0) {
							ratio = (T2 - r0)*T0;
							cell.shadow = PathConfig.shadowStrength*Interpolation.smooth.apply(ratio);
						} else {
							cell.shadow = 0;
						}
					}
				}
			}
		}
		AdLogger.log(this,"Shadow calcDone T:" + elapsedMillis());
		r0 = PathConfig.innerRadius;
		r2 = r0 + PathConfig.edgeWidth + 2;
		
		// Border cells are lit by their angle to the nearest road point.
		T0 = (float)r0;
		T2 = r2;
		// T3 is half the lit band's width and T4 its centre, so mid is 1 at the centre and 0 at
		// either edge: with edgeWidth 8 the band is 10 wide, and a cell 2 past innerRadius gets 1
		// - 3/5 = 0.4.
		float T3 = (T2 - T0)/2,T4 = T0 + T3;
		for(int j = minY;j < maxY;j++)
		{
			for(int k = minX;k < maxX;k++)
			{
				cell = cells[k + j*width];
				if(cell == null)
					continue;
				T2 = cell.distance;
				if(T2 > r2 || T2 < r0) {
					// Cells outside the band are marked with angle -1 and keep their highlight and
					// shade values.
					cell.angle = -1;
					continue;
				}
				
				dy = j;
				dx = k;
				dis = T2;
				
				// pointIndex numbers samples, segmentSteps to a segment: the sample lies that far
				// along from its segment's first road point to the next.
				float[] roadPt = roadPoints.get(cell.pointIndex / PathConfig.segmentSteps);
				float along = (float) (cell.pointIndex % PathConfig.segmentSteps) / PathConfig.segmentSteps;
				dx -= roadPt[0];
				dy -= roadPt[1];
				// The last point is stamped with an along of 0, so skipping the next-point lookup
				// there avoids reading past the end of the list.
				if (along > 0) {
					float[] nextPt = roadPoints.get(cell.pointIndex / PathConfig.segmentSteps + 1);
					dx -= (nextPt[0] - roadPt[0]) * along;
					dy -= (nextPt[1] - roadPt[1]) * along;
				}
				
				// The angle of the vector from the interpolated road sample to the pixel, in
				// degrees over [0, 360).
				angle = MathUtils.atan2(dy, dx)*57.295776f;
				if(angle < 0) angle = 360+angle;
				cell.angle = angle;
				
				float mid = ((1-(Math.abs(dis-T4)/T3)));

				// Angles from 180 to 360 give highlight and angles below 180 give shade, each
				// fading to 0 over the 30 degrees next to 0, 180 and 360; at 195 degrees mid is
				// halved.
				if(angle >= 180)
				{
					if(angle < 210)
					{
						mid *= (angle - 180)/30;
					}
					else if(angle > 330)
					{
						mid *= 1 - (angle - 330)/30;
					}
					cell.highlight = mid;
					
				} else {
					
					if(angle < 30)
					{
						mid *= angle/30;
					}
					else if(angle > 150)
					{
						mid *= (180 - angle)/30;
					}
					cell.shade = mid;
				}
			}
		}
	}
	
	
	public long lastTime;
	// Milliseconds since the previous call.
	public final long elapsedMillis()
	{
		long elap;
		// The first call measures from a startTime of 0, so it returns the current epoch
		// milliseconds.
		lastTime = startTime;
		startTime = System.currentTimeMillis();
		elap = startTime-lastTime;
		return elap;
	}

	public Pixmap drawPath(Array<float[]> path)
	{
		width = 2048;
		height = 2048;

		minX = width;
		minY = height;
		Pixmap.Format format = Pixmap.Format.RGBA8888;
		// These offsets centre a 720 by 1280 layout on the canvas: (2048 - 720)/2 = 664 and (2048
		// - 1280)/2 = 384.
		int offx = ((width-720)/2),offy = ((height-1280)/2);

		AdLogger.log(this,"DrawPath canvasWidth:",width," canvasHeight:",height);

		AdLogger.log(this,"ST:" + elapsedMillis());

		Array<float[]> adjust = new Array<float[]>(path.size);
		for(int i = 0;i < path.size;i++)
		{
			float[] p = path.get(i);
			// Points are copied and shifted into new arrays so the caller's path is left
			// unchanged; the third entry stays 0.
			float[] pa = new float[3];
			pa[0] = p[0] + offx;
			pa[1] = p[1] + offy;
			adjust.add(pa);
		}
		
		cells = new PathCell[height*width];
		byte[] pixData = new byte[height*width*4];
		int r0,r1;
		r0 = PathConfig.innerRadius;
		r1 = PathConfig.innerRadius+PathConfig.edgeWidth; 
		// The stamp radius has to exceed innerRadius + edgeWidth + 2, the outer edge of the lit
		// band, or computeShading would find no cells that far out.
		this.radius = Math.max(r0*2, r1) + 10;
		long beginTime = System.currentTimeMillis();
		AdLogger.log(this,"STEP: calcRoadPoint.. T:", elapsedMillis());
		computeShading(adjust);
		
		AdLogger.log(this,"STEP: calcPixData.. T:", elapsedMillis());
		
		shadeBuffer(pixData);

		AdLogger.log(this,"STEP drawPath updatePoints Done! T:", elapsedMillis());
		Pixmap result = new Pixmap(width, height, format);

		byte[] bytes = pixData;
		ByteBuffer buf = result.getPixels();
		buf.put(bytes);
		// After the bulk put fills the buffer, flip moves the position back to 0 so the Pixmap
		// reads its pixels from the start.
		buf.flip();
		AdLogger.log(this,"DrawPath DONE! Time:",System.currentTimeMillis() - beginTime);
		adjust.clear();
		return result;
	}
}

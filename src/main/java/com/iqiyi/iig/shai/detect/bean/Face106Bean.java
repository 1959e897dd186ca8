/*
 * Carries what is known about one detected face: its boxes, score, head angles, id, expression and
 * action, 106 landmarks with visibility flags, and optional attribute, shape, mesh and lip-segment
 * results.
 */
package com.iqiyi.iig.shai.detect.bean;

import android.graphics.Point;
import android.graphics.RectF;

//人脸关键点信息
public class Face106Bean {
    public RectF rect;
    public RectF rect_detect;
    public Point xyPoint;
    public Point whPoint;

    public float score;
    public float pitch;
    public float roll;
    public float yaw;
    public int faceId;
    public float eyeDist;

    public int faceExpression;

    /**
     * The arrays have fixed lengths, but their Point elements start null until the bean is filled.
     */
    public Point[] landmark = new Point[106];
    public boolean[] visibility = new boolean[106];
    public Point[] boxPoint = new Point[5];

    public Face240 face240;
    public HumanAttribuate attribuate;

    public FaceShapeBean faceShape;
    public long action;

    public FaceMesh faceMesh;
    public BodySegmentBean lip;
}

/*
 * Nine text alignments that toGravity turns into Android vertical and horizontal gravity flags.
 */
package com.pz.life.android

/**
 * `TextAlign` enumerated type.
 */
enum class TextAlign {

    UpperLeft,
    UpperCenter,
    UpperRight,

    MiddleLeft,
    MiddleCenter,
    MiddleRight,

    LowerLeft,
    LowerCenter,
    LowerRight

}

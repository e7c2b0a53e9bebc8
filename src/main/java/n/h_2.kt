package n

/** Machine name of Lottie's parsed animation. */
typealias h_2 = com.airbnb.lottie.LottieComposition

/*
 * Describes a spring animation over floats, backed by one SpringSimulation set up at construction
 * with the damping ratio and a natural frequency of √stiffness. getPosition and getVelocity turn
 * play time from nanoseconds into whole milliseconds, point the simulation at the end value, and
 * unpack the float pair that update returns in one Long. solve estimates how long the motion takes
 * to settle within visibilityThreshold of the end, using closed forms refined by Newton steps, and
 * returns nanoseconds. Each call writes finalPosition on the shared simulation before updating it,
 * so calls need no set order.
 */
package app

import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.sqrt

public class SpringSpec(
    @JvmField public val dampingRatio: Float = 1f,
    @JvmField public val stiffness: Float = 1500f,
    private val visibilityThreshold: Float = 0.01f
) : FloatAnimationSpec {


    private val state = SpringSimulation().apply {
        // Construction fails with IllegalArgumentException for a negative damping ratio; zero is
        // allowed.
        if (this@SpringSpec.dampingRatio < 0f) {
            throw IllegalArgumentException("Damping ratio must be non-negative")
        }
        this.dampingRatio = this@SpringSpec.dampingRatio


        this.initialized = false

        // checks the stiffness currently held by the simulation, before the new one is applied
        if ((naturalFrequency * naturalFrequency).toFloat() <= 0f) {
            throw IllegalArgumentException("Spring stiffness constant must be positive.")
        }
        // Unit mass is implied: the default stiffness 1500 gives a natural frequency of about
        // 38.73.
        naturalFrequency = sqrt(this@SpringSpec.stiffness.toDouble())
        initialized = false
    }

    override fun getPosition(
        playTime: Long,
        start: Float,
        end: Float,
        startVelocity: Float
    ): Float {
        // Integer division truncates, so 16,666,667 ns becomes 16 ms.
        val playTimeMillis = playTime / 1000000L
        state.finalPosition = end
        // value is packed into the high 32 bits, velocity into the low 32 bits
        val packed = state.update(start, startVelocity, playTimeMillis)
        return Float.fromBits((packed shr 32).toInt())
    }

    override fun getVelocity(
        playTime: Long,
        start: Float,
        end: Float,
        startVelocity: Float
    ): Float {
        val playTimeMillis = playTime / 1000000L
        state.finalPosition = end
        val packed = state.update(start, startVelocity, playTimeMillis)
        return Float.fromBits(packed.toInt())
    }

    // Estimated time in nanoseconds until the spring settles within the visibility threshold.
    override fun solve(start: Float, end: Float, startVelocity: Float): Long {
        val naturalFreq = state.naturalFrequency
        val dampingRatio = state.dampingRatio.toDouble()
        // Stiffness is rebuilt from the simulation's natural frequency, squared and rounded
        // through Float.
        val stiffness = (naturalFreq * naturalFreq).toFloat().toDouble()
        // Scaling by the threshold means settled is a scaled value within 1; start 0, end 100 and
        // threshold 0.01 give a = -10000.
        var delta = (startVelocity / visibilityThreshold).toDouble()
        val a = ((start - end) / visibilityThreshold).toDouble()
        // Damping coefficient for unit mass is 2·ζ·√k, and the discriminant's sign separates
        // overdamped, critical and underdamped motion.
        val dampingCoefficient = dampingRatio * 2.0 * sqrt(stiffness)
        val m = -dampingCoefficient
        val discriminant = dampingCoefficient * dampingCoefficient - stiffness * 4.0

        // Both roots of r² + c·r + k = 0 are formed as (−c ± √discriminant)/2, with the imaginary
        // part halved too.
        val largerRoot = complexSqrt(discriminant)
        largerRoot.real += m
        largerRoot.real /= 2.0
        largerRoot.imaginary /= 2.0
        val smallerRoot = complexSqrt(discriminant)
        smallerRoot.real = -smallerRoot.real
        smallerRoot.imaginary = -smallerRoot.imaginary
        smallerRoot.real += m
        smallerRoot.real /= 2.0
        smallerRoot.imaginary /= 2.0
        val roots = largerRoot to smallerRoot

        val time: Long
        // No displacement and no velocity means the spring is already at rest.
        if (a == 0.0 && delta == 0.0) {
            time = 0L
        } else {
            // Flipping velocity along with displacement lets the solver work only on a positive
            // displacement.
            if (a < 0.0) delta = -delta

            val displacement = abs(a)
            var error = Double.MAX_VALUE
            var t: Double

            if (dampingRatio > 1.0) {
                val delta1 = roots.first.real
                val delta2 = roots.second.real
                val rootDiff = delta1 - delta2
                // c1 and c2 fit x(t) = c1·e^(r1·t) + c2·e^(r2·t) to x(0) = displacement and x'(0)
                // = delta.
                val c2 = (delta1 * displacement - delta) / rootDiff
                val c1 = displacement - c2

                // First guess is the later of the times each term alone needs to decay to 1,
                // ignoring a non-finite one.
                t = ln(abs(1.0 / c1)) / delta1
                val l = ln(abs(1.0 / c2)) / delta2
                if (!t.isFinite()) {
                    t = l
                } else if (l.isFinite()) {
                    t = max(t, l)
                }

                val c1Delta1 = c1 * delta1
                // Time where x'(t) = 0, the extremum of the curve.
                val tInflection = ln(c1Delta1 / (-c2 * delta2)) / (delta2 - delta1)
                val sign: Double
                if (!tInflection.isNaN() && tInflection > 0.0) {
                    // If the extremum stays above -1, solve x(t) = 1 with sign -1; otherwise start
                    // from where x''(t) = 0 and solve x(t) = -1.
                    if (-(exp(delta1 * tInflection) * c1 + exp(tInflection * delta2) * c2) < 1.0) {
                        if (c2 > 0.0 && c1 < 0.0) {
                            t = 0.0
                        }
                        sign = -1.0
                    } else {
                        t = ln(-(c2 * delta2 * delta2) / (c1Delta1 * delta1)) / rootDiff
                        sign = 1.0
                    }
                } else {
                    sign = -1.0
                }

                val fn: (Double) -> Double = { x -> c1 * exp(delta1 * x) + c2 * exp(delta2 * x) + sign }
                val fnPrime: (Double) -> Double = { x -> c1 * delta1 * exp(delta1 * x) + c2 * delta2 * exp(delta2 * x) }

                // Newton's method is skipped when the guess already gives |fn| below 0.0001;
                // otherwise up to 100 steps run until a step moves t by under 0.001.
                if (!(abs(fn(t)) < 0.0001)) {
                    var i = 0
                    while (error > 0.001 && i < 100) {
                        i++
                        val next = t - fn(t) / fnPrime(t)
                        error = abs(t - next)
                        t = next
                    }
                }
            } else if (dampingRatio < 1.0) {
                val delta1 = roots.first.real
                // Underdamped case: t is when the envelope e^(re·t)·√(displacement² + c1Sin²)
                // falls to 1, with no Newton refinement.
                val c1Sin = (delta - delta1 * displacement) / roots.first.imaginary

                t = ln(1.0 / sqrt(displacement * displacement + c1Sin * c1Sin)) / delta1
            } else {
                val delta1 = roots.first.real
                // Critical damping uses x(t) = (displacement + c2Sin·t)·e^(r·t).
                val sinVal = delta1 * displacement
                val c2Sin = delta - sinVal

                val f = ln(abs(1.0 / displacement)) / delta1

                val guess = ln(abs(1.0 / c2Sin))
                var l = guess
                // Six fixed-point steps on l = r·t approximately solve |c2Sin·t|·e^(r·t) = 1.
                repeat(6) {
                    l = guess - ln(abs(l / delta1))
                }
                t = l / delta1

                if (f.isFinite()) {
                    t = if (t.isFinite()) max(f, t) else f
                }

                // Extremum time from x'(t) = 0; the else branch below restarts from where x''(t) =
                // 0 and solves x(t) = -1.
                val tInflection = -(sinVal + c2Sin) / (delta1 * c2Sin)
                val sign: Double
                if (!tInflection.isNaN() && tInflection > 0.0) {
                    val exponent = delta1 * tInflection
                    if (-(exp(exponent) * displacement + tInflection * c2Sin * exp(exponent)) < 1.0) {
                        if (c2Sin < 0.0 && displacement > 0.0) {
                            t = 0.0
                        }
                        sign = -1.0
                    } else {
                        t = -(2.0 / delta1) - displacement / c2Sin
                        sign = 1.0
                    }
                } else {
                    sign = -1.0
                }

                val fn: (Double) -> Double = { x -> (displacement + c2Sin * x) * exp(delta1 * x) + sign }
                val fnPrime: (Double) -> Double = { x -> (c2Sin * (delta1 * x + 1.0) + displacement * delta1) * exp(delta1 * x) }

                // Unlike the overdamped branch, Newton steps always run here.
                var i = 0
                while (error > 0.001 && i < 100) {
                    i++
                    val next = t - fn(t) / fnPrime(t)
                    error = abs(t - next)
                    t = next
                }
            }

            // t is in seconds, so 0.2567 becomes 256 ms and is returned as 256,000,000 ns.
            time = (t * 1000.0).toLong()
        }

        return time * 1000000L
    }

    /**
     * Acceleration is reported as 0 for every input.
     */
    override fun getAcceleration(start: Float, end: Float, startVelocity: Float): Float = 0f

}

package io.gallero.example

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Runs the example app under Robolectric: `mvn -B -q test -Dtest=ExampleMain -Dsurefire.failIfNoSpecifiedTests=false`,
 * with `-Dexample.input=<image file>` to look for barcodes in it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = ExampleApplication::class)
class ExampleMain {

    @Test
    fun start() {
        // ExampleApplication.onCreate has run by now.
    }
}

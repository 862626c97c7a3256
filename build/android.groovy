// Puts the AARs' classes on the class path and links all resources with Debian's aapt2
// (see ../shared/BUILD-NOTES.md): R for the app and each library, the resource APK and
// the test_config.properties that Robolectric reads.
import groovy.xml.XmlSlurper
import java.util.zip.ZipFile
import com.android.tools.build.jetifier.core.config.ConfigParser
import com.android.tools.build.jetifier.processor.FileMapping
import com.android.tools.build.jetifier.processor.Processor

def target = new File(project.build.directory)
def classes = new File(project.build.outputDirectory)
def testClasses = new File(project.build.testOutputDirectory)
def aapt = new File(target, 'aapt')
def flat = new File(aapt, 'flat')
def rDir = new File(target, 'generated-sources/r')
[classes, testClasses, flat, rDir].each { it.mkdirs() }

def unzip = { File zip, File dest, Closure keep, Closure patch ->
    new ZipFile(zip).withCloseable { z ->
        z.entries().each { e ->
            if (e.directory || !keep(e.name)) return
            def out = new File(dest, e.name)
            out.parentFile.mkdirs()
            byte[] bytes = z.getInputStream(e).bytes
            out.bytes = patch ? patch(e.name, bytes) : bytes
        }
    }
}
def run = { List cmd ->
    def p = cmd.collect { it.toString() }.execute()
    def err = new StringBuilder()
    p.consumeProcessOutput(err, err)
    if (p.waitFor() != 0) throw new IllegalStateException("${cmd[0..1]} failed:\n$err")
}
// Umeng's classes are version 51 without stack maps: version 50 lets the JVM verify them the old way.
def oldVerifier = { String name, byte[] b -> if (name.endsWith('.class') && b[7] == 51) b[7] = 50; b }

def packages = []
def overlays = []
project.artifacts.toList().reverse().each { a ->
    if (a.type == 'jar' && a.artifactId == 'map2d') {
        unzip(a.file, new File(aapt, 'amap'), { it.startsWith('assets/') }, null)
    }
    if (a.type != 'aar') return
    def test = a.scope == 'test'
    def name = "${a.groupId}_${a.artifactId}"
    def dir = new File(target, "aars/$name")
    def aar = a.file
    if (!dir.exists()) {
        def usesSupport = new ZipFile(aar).withCloseable { z ->
            def e = z.getEntry('classes.jar')
            e && new java.util.zip.ZipInputStream(z.getInputStream(e)).withCloseable { j ->
                def found = false
                for (def c = j.nextEntry; c != null && !found; c = j.nextEntry) {
                    found = new String(j.readAllBytes(), 'ISO-8859-1').contains('android/support/v')
                }
                found
            }
        }
        if (!a.groupId.startsWith('androidx') && usesSupport) {
            def jetified = new File(target, "aars/${name}-jetified.aar")
            def processor = Processor.getField('Companion').get(null).createProcessor3(
                    ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null)
            processor.transform2([new FileMapping(aar, jetified)] as Set, true, false)
            aar = jetified
        }
        unzip(aar, dir, { true }, null)
        def patch = a.groupId == 'com.umeng.umsdk' ? oldVerifier : null
        def jars = [new File(dir, 'classes.jar')] + (new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') } ?: [])
        jars.findAll { it.exists() }.each { unzip(it, test ? testClasses : classes, { it.endsWith('.class') || !it.startsWith('META-INF') }, patch) }
    }
    def res = new File(dir, 'res')
    if (test || !res.exists()) return
    def zip = new File(flat, "${name}.zip")
    if (!zip.exists()) run(['aapt2', 'compile', '--dir', res, '-o', zip])
    packages << new XmlSlurper().parse(new File(dir, 'AndroidManifest.xml')).@package.text()
    overlays << zip
}

def main = new File(project.basedir, 'src/main')
def appZip = new File(flat, 'app.zip')
appZip.delete()
run(['aapt2', 'compile', '--dir', new File(main, 'res'), '-o', appZip])
def apk = new File(aapt, 'resources.apk')
def link = ['aapt2', 'link', '-I', project.properties['framework.res'], '--manifest', new File(main, 'AndroidManifest.xml'),
            '--auto-add-overlay', '--java', rDir, '--extra-packages', packages.unique().join(':'), '-o', apk]
[new File(main, 'assets'), new File(aapt, 'amap/assets')].findAll { it.exists() }.each { link += ['-A', it] }
(overlays + [appZip]).each { link += ['-R', it] }
run(link)
project.addCompileSourceRoot(rDir.path)

def config = new File(testClasses, 'com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = """android_resource_apk=${apk.absolutePath}
android_merged_manifest=${new File(main, 'AndroidManifest.xml').absolutePath}
android_custom_package=com.dratatix.sjswene
"""

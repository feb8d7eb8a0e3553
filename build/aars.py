"""Build step: puts the AARs' classes on the class paths, links the resources with aapt into R.java
and target/resources.apk, and points Robolectric at that apk."""
import io
import os
import re
import subprocess
import zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def unpack(folder, classes):
    """Returns the AARs' res folders and the packages of those whose R.txt is not empty."""
    res, packages = [], []
    for name in sorted(os.listdir(folder)):
        with zipfile.ZipFile(os.path.join(folder, name)) as aar:
            files = aar.namelist()
            if 'classes.jar' in files:
                with zipfile.ZipFile(io.BytesIO(aar.read('classes.jar'))) as jar:
                    jar.extractall(classes, [f for f in jar.namelist() if not f.startswith('META-INF/')])
            resources = [f for f in files if f.startswith('res/') and not f.endswith('/')]
            if resources:
                aar.extractall('target/aars/res/' + name, resources)
                res.append('target/aars/res/' + name + '/res')
            if 'R.txt' in files and aar.read('R.txt').strip():
                manifest = aar.read('AndroidManifest.xml').decode('utf-8')
                packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
    return res, packages


res, packages = unpack('target/aars/main', 'target/classes')
unpack('target/aars/test', 'target/test-classes')
os.makedirs('target/generated-sources/r', exist_ok=True)
command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', 'src/main/AndroidManifest.xml',
           '-S', 'src/main/res', '-I', FRAMEWORK, '-J', 'target/generated-sources/r',
           '-F', 'target/resources.apk', '--extra-packages', ':'.join(packages)]
for folder in res:
    command += ['-S', folder]
subprocess.check_call(command)
os.makedirs('target/test-classes/com/android/tools', exist_ok=True)
with open('target/test-classes/com/android/tools/test_config.properties', 'w') as config:
    config.write('android_resource_apk=' + os.path.abspath('target/resources.apk') + '\n')

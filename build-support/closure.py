#!/usr/bin/env python3
"""Resolve the closure of build-support/deps.txt and write it flat into pom.xml.

Run by hand after editing deps.txt (needs network and mvn):  python3 build-support/closure.py
Maven reads Google/AndroidX POMs as if their AAR deps were jars, and takes the nearest version;
Gradle takes the highest and aligns families. This script asks Maven for the full graph
(dependency:tree -Dverbose, POMs only), takes the highest version of each artifact, aligns the
families below, repeats until stable, and then writes every artifact of the closure once
(AARs with <type>aar</type>, everything with a *:* exclusion) between the CLOSURE markers.
"""
import os, re, subprocess, sys, tempfile

HERE = os.path.dirname(os.path.abspath(__file__))
POM = os.path.join(HERE, "..", "pom.xml")
M2 = os.path.expanduser("~/.m2/repository")
# groups (or group:artifact prefixes) whose members Gradle metadata keeps at one version
ALIGN = ["androidx.lifecycle:lifecycle-", "androidx.camera:", "androidx.room:",
         "org.jetbrains.kotlin:kotlin-stdlib", "org.jetbrains.kotlinx:kotlinx-coroutines-"]
NO_ALIGN = {"androidx.lifecycle:lifecycle-extensions"}
# test-only artifacts that libraries leak into compile scope; pom.xml names them itself
SKIP = {"junit:junit", "org.hamcrest:hamcrest-core"}
COORD = re.compile(r"([\w.\-]+):([\w.\-]+):([\w.\-]+):(?:([\w.\-]+):)?([\w.\-]+):(compile|runtime|test|provided|system)")


def vkey(v):
    parts = [(1, int(t)) if t.isdigit() else (0, t) for t in re.split(r"[.\-]", v)]
    return parts + [(0.5, "")] * (8 - len(parts))


def read_deps():
    deps = []
    for line in open(os.path.join(HERE, "deps.txt")):
        line = line.split("#")[0].split()
        if not line:
            continue
        g, a, v = line[1].split(":")
        excl = [e.split(":") for x in line[2:] if x.startswith("exclude=") for e in x[8:].split(",")]
        deps.append((line[0], g, a, v, excl))
    return deps


def tree(deps, pins, work):
    def dep(g, a, v, scope="compile", excl=()):
        ex = "".join("<exclusion><groupId>%s</groupId><artifactId>%s</artifactId></exclusion>" % tuple(e) for e in excl)
        return ("<dependency><groupId>%s</groupId><artifactId>%s</artifactId><version>%s</version>"
                "<scope>%s</scope><exclusions>%s</exclusions></dependency>\n" % (g, a, v, scope, ex))
    body = "".join(dep(g, a, pins.get(g + ":" + a, v), s, e) for s, g, a, v, e in deps)
    mgmt = "".join(dep(*ga.split(":"), v) for ga, v in sorted(pins.items()))
    with open(os.path.join(work, "pom.xml"), "w") as f:
        f.write('<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>closure</artifactId>'
                '<version>1</version><dependencyManagement><dependencies>%s</dependencies></dependencyManagement>'
                '<dependencies>%s</dependencies></project>' % (mgmt, body))
    out = os.path.join(work, "tree.txt")
    r = subprocess.run(["mvn", "-B", "-q", "-f", os.path.join(work, "pom.xml"),
                        "org.apache.maven.plugins:maven-dependency-plugin:3.8.1:tree",
                        "-Dverbose", "-DoutputFile=" + out], capture_output=True, text=True)
    if r.returncode:
        sys.exit(r.stdout[-4000:] + r.stderr[-2000:])
    seen, scope = {}, {}
    for line in open(out).read().splitlines()[1:]:
        m = COORD.search(line)
        if not m:
            continue
        g, a, _, _, v, s = m.groups()
        ga = g + ":" + a
        seen.setdefault(ga, set()).add(v)
        for w in re.findall(r"(?:conflict with|managed from) ([\w.\-]+)", line):
            seen[ga].add(w)
        if not line.lstrip(" |+-\\").startswith("("):
            scope[ga] = s
    return seen, scope


def main():
    deps = read_deps()
    pins = {}
    with tempfile.TemporaryDirectory() as work:
        for _ in range(10):
            seen, scope = tree(deps, pins, work)
            new = {ga: max(vs, key=vkey) for ga, vs in seen.items()}
            for fam in ALIGN:
                members = [ga for ga in new if ga.startswith(fam) and ga not in NO_ALIGN]
                if members:
                    top = max((new[ga] for ga in members), key=vkey)
                    for ga in members:
                        new[ga] = top
            if new == pins:
                break
            pins = new
        else:
            sys.exit("no fixed point")
    lines = []
    for ga in sorted(pins, key=lambda ga: (scope.get(ga) == "test", ga)):
        g, a = ga.split(":")
        v = pins[ga]
        pom = os.path.join(M2, *g.split("."), a, v, "%s-%s.pom" % (a, v))
        pk = re.search(r"<packaging>\s*([\w.\-]+)", open(pom).read()) if os.path.exists(pom) else None
        pk = pk.group(1) if pk else "jar"
        if ga in SKIP:
            continue
        if pk == "pom":
            print("skipped (pom only):", ga, v)
            continue
        t = "<type>aar</type>" if pk == "aar" else ""
        s = "<scope>test</scope>" if scope.get(ga) == "test" else ""
        lines.append("    <dependency><groupId>%s</groupId><artifactId>%s</artifactId><version>%s</version>%s%s"
                     "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion>"
                     "</exclusions></dependency>" % (g, a, v, t, s))
    text = open(POM).read()
    start, end = "<!-- CLOSURE: generated by build-support/closure.py -->", "<!-- /CLOSURE -->"
    i, j = text.index(start) + len(start), text.index(end)
    open(POM, "w").write(text[:i] + "\n" + "\n".join(lines) + "\n    " + text[j:])
    print(len(lines), "artifacts,", sum("<type>aar" in l for l in lines), "AARs")


if __name__ == "__main__":
    main()
